/*
 * Runs one query over ContactsContract.Data for name, phone and e-mail rows, folds those rows into
 * one Contact per contact id, then filters and sorts them. deliverResult caches the result in
 * mContacts. onStartLoading hands back that cache without querying, onStopLoading cancels a
 * running load, and onReset drops the cache so the next start queries again.
 */
package com.solravex.coo.loaders.contacts;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.support.v4.content.AsyncTaskLoader;

import com.solravex.coo.model.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the phone's contacts into Contacts: names, home and mobile phone and e-mail address.
 * Only contacts with both a first and a last name are kept, sorted by last name then first name,
 * as the import list indexes and shows them by those names. Delivers null when the contacts
 * can't be read.
 */
public class PhoneContactsListLoader extends AsyncTaskLoader<ArrayList<Contact>> {

    private static final String TAG = PhoneContactsListLoader.class.getSimpleName();

    /**
     * DATA1 to DATA3 are the generic columns that the kind-specific names below alias: GIVEN_NAME
     * and Phone.TYPE are DATA2, FAMILY_NAME is DATA3, Phone.NUMBER and Email.ADDRESS are DATA1. A
     * field in any other column must be added here first.
     */
    private static final String[] PROJECTION = new String[] {
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.DATA1,
            ContactsContract.Data.DATA2,
            ContactsContract.Data.DATA3
    };

    /**
     * One placeholder per entry of SELECTION_ARGS; the two must stay the same length.
     */
    private static final String SELECTION = ContactsContract.Data.MIMETYPE + " IN (?, ?, ?)";

    private static final String[] SELECTION_ARGS = new String[] {
            StructuredName.CONTENT_ITEM_TYPE,
            Phone.CONTENT_ITEM_TYPE,
            Email.CONTENT_ITEM_TYPE
    };

    private Activity mActivity;
    private ArrayList<Contact> mContacts;

    public PhoneContactsListLoader(Context context, Activity activity) {
        super(context);
        mActivity = activity;
    }

    @Override
    public ArrayList<Contact> loadInBackground() {
        // No sort order is asked for, so rows come in the provider's order, and the LinkedHashMap
        // keeps first-seen order until the sort below.
        Cursor cursor = mActivity.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                PROJECTION, SELECTION, SELECTION_ARGS, null);
        if (cursor == null) {
            // A null cursor yields null, which deliverResult caches as null, so the next start
            // runs the query again.
            return null;
        }
        // One Contact per contact id, filled from all of its data rows.
        Map<Long, Contact> contactsById = new LinkedHashMap<Long, Contact>();
        try {
            int idColumn = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
            int mimeTypeColumn = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE);
            while (cursor.moveToNext()) {
                long contactId = cursor.getLong(idColumn);
                Contact contact = contactsById.get(contactId);
                if (contact == null) {
                    contact = new Contact();
                    contactsById.put(contactId, contact);
                }
                String mimeType = cursor.getString(mimeTypeColumn);
                if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    contact.set_shippingFirstName(getString(cursor, StructuredName.GIVEN_NAME));
                    contact.set_shippingLastName(getString(cursor, StructuredName.FAMILY_NAME));
                } else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // Only home and mobile numbers are kept; other types such as work are dropped,
                    // and a later row of the same type overwrites the earlier number.
                    int type = cursor.getInt(cursor.getColumnIndex(Phone.TYPE));
                    if (type == Phone.TYPE_HOME) {
                        contact.set_homePhone(getString(cursor, Phone.NUMBER));
                    } else if (type == Phone.TYPE_MOBILE) {
                        contact.set_mobilePhone(getString(cursor, Phone.NUMBER));
                    }
                } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType) && contact.get_contactEmail() == null) {
                    contact.set_contactEmail(getString(cursor, Email.ADDRESS));
                }
            }
        } finally {
            cursor.close();
        }

        ArrayList<Contact> contacts = new ArrayList<Contact>();
        for (Contact contact : contactsById.values()) {
            // Contacts with only phone or e-mail rows are dropped here; the comparator depends on
            // this, as it calls compareToIgnoreCase on both names.
            if (contact.get_shippingFirstName() != null && contact.get_shippingLastName() != null) {
                contacts.add(contact);
            }
        }
        // Case is ignored, e.g. Ann smith sorts before bob Smith: the last names tie, then Ann
        // comes before bob.
        Collections.sort(contacts, new Comparator<Contact>() {
            @Override
            public int compare(Contact lhs, Contact rhs) {
                int result = lhs.get_shippingLastName().compareToIgnoreCase(rhs.get_shippingLastName());
                if (result == 0) {
                    result = lhs.get_shippingFirstName().compareToIgnoreCase(rhs.get_shippingFirstName());
                }
                return result;
            }
        });
        return contacts;
    }

    private static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    @Override
    public void deliverResult(ArrayList<Contact> contacts) {
        // Cached even when not started, so onStartLoading can hand it over later.
        mContacts = contacts;
        if (isStarted()) {
            super.deliverResult(contacts);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mContacts != null) {
            deliverResult(mContacts);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        mContacts = null;
    }
}
