/*
 * Drives HomeActivity's contact screens through menu items, list taps and dialog choices, then
 * checks list rows, detail texts, started intents, toasts and what the stub server recorded. The
 * helpers read every list row as its adapter item's toString, so section headers and contact names
 * come out alike and positions count the headers. openContact builds on openContacts, which logs
 * in and waits for a filled list; openAddContactForm and openImport both start from the same add
 * dialog. Import tests first fill PhoneContacts, a provider registered under the contacts
 * authority, through phoneContacts. Some checks read ContactFragment's private mContactModel by
 * reflection to see the ids that were saved.
 */
package com.solravex.coo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solravex.coo.activities.HomeActivity;
import com.solravex.coo.model.gsonModels.contacts.ContactDetail;
import com.solravex.coo.model.gsonModels.contacts.ContactModel;
import com.solravex.coo.fragments.contacts.ContactFragment;
import com.solravex.coo.activities.SendContactCardActivity;
import com.solravex.coo.fragments.ListViewFragmentBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ContactsRoutes;

/**
 * The contacts screens against the stub server: the list, a contact's details, adding, editing,
 * importing from the phone and sending the contact card. The server keeps what the tests add for
 * the whole run, so each test uses names of its own.
 */
public class ContactsTest extends AppTestBase {

    @Test
    public void theListShowsTheServersContactsInSectionsAndTheSearchFilters() throws Exception {
        HomeActivity home = openContacts();
        // The ListView is looked up once; each waitFor lambda below re-reads its rows from the
        // adapter, so the same view must be the one the search filters.
        ListView list = contactList(home);
        // Sorted by last name, a header per first letter; the contact without a last name is left out.
        assertEquals(Arrays.asList("A", "Alice Archer", "B", "Brenda Baker", "D", "Carlos Diaz"), rows(list).subList(0, 6));
        // Checked against all rows, not only the first six, so "Cher" appears nowhere in the list.
        assertFalse(rows(list).contains("Cher"));
        // Position 1 is a contact and position 0 its header "A": the adapter reports contact rows
        // enabled and header rows disabled.
        assertTrue(list.getAdapter().isEnabled(1));
        assertFalse(list.getAdapter().isEnabled(0));

        // Prefix of a first or last name, any case.
        ((EditText) home.findViewById(R.id.list_search)).setText("ba");
        // "ba" matches the last name Baker but neither Brenda nor the other contacts' names. The
        // rows are waited on because they need not change the moment the text is set.
        waitFor(() -> rows(list).equals(Arrays.asList("B", "Brenda Baker")));
        ((EditText) home.findViewById(R.id.list_search)).setText("CARL");
        waitFor(() -> rows(list).equals(Arrays.asList("D", "Carlos Diaz")));
        ((EditText) home.findViewById(R.id.list_search)).setText("");
        // At least six, not exactly six, because the server keeps contacts added by other tests in
        // the run.
        waitFor(() -> rows(list).size() >= 6);
    }

    @Test
    public void aContactsDetailsShowWithCallMailAndMapActions() throws Exception {
        // openContact clicks the row with that name and waits until the detail header shows it.
        HomeActivity home = openContact("Alice Archer");
        assertEquals("614-555-0142", text(home, R.id.vw_detail_phone_home));
        assertEquals("614-555-0199", text(home, R.id.vw_detail_phone_mobile));
        assertEquals("alice.archer@example.com", text(home, R.id.vw_detail_email));
        assertEquals("12 Elm Street\nColumbus, OH 43004\nUnited States", text(home, R.id.vw_detail_shipping_address));
        assertEquals(View.VISIBLE, home.findViewById(R.id.icn_contact_home_phone).getVisibility());

        click(home.findViewById(R.id.icn_contact_home_phone));
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI carries the number as "(614) 555-0142", while the detail field shows
        // "614-555-0142".
        assertEquals("tel:(614) 555-0142", dial.getData().toString());
        click(home.findViewById(R.id.icn_contact_mobile_message));
        // The SMS link uses the mobile number as shown, without the dial format.
        assertEquals("smsto:614-555-0199", shadowOf(home).getNextStartedActivity().getData().toString());
        click(home.findViewById(R.id.vw_detail_email));
        assertEquals("mailto:alice.archer@example.com", shadowOf(home).getNextStartedActivity().getData().toString());
        click(home.findViewById(R.id.vw_detail_shipping_address));
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map query is the shown address, newlines included, encoded with Uri.encode after the
        // "geo:0,0?q=" prefix.
        assertEquals("geo:0,0?q=" + Uri.encode("12 Elm Street\nColumbus, OH 43004\nUnited States"), map.getData().toString());
    }

    @Test
    public void aContactWithoutPhonesShowsNoCallActions() throws Exception {
        HomeActivity home = openContact("Brenda Baker");
        assertEquals("brenda.baker@example.com", text(home, R.id.vw_detail_email));
        // INVISIBLE, not GONE: the hidden views keep their space in the layout.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.icn_contact_home_phone).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.icn_contact_mobile_phone).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.vw_detail_phone_mobile).getVisibility());
    }

    @Test
    public void addingAContactNeedsNamesAndAPhoneOrEmailThenShowsItInTheList() throws Exception {
        HomeActivity home = openAddContactForm();
        // The form starts with the country code "US" before any choice is made.
        assertEquals("US", text(home, R.id.contact_add_edit_shipping_address_country));

        save(home);
        // With every field empty the toast lists all three missing items; with the names filled,
        // only the phone-or-email part remains.
        assertEquals("Please provide First Name , Last Name , either a phone or an email address.", ShadowToast.getTextOfLatestToast());
        type(home, R.id.contact_add_edit_first_name, "Maya");
        type(home, R.id.contact_add_edit_last_name, "Young");
        save(home);
        assertEquals("Please provide either a Phone or an email address.", ShadowToast.getTextOfLatestToast());

        type(home, R.id.contact_add_edit_mobile_phone, "3035550101");
        // Typed in lower case; the details at the end show "Toronto".
        type(home, R.id.contact_add_edit_shipping_address_city, "toronto");
        // Another country clears the state; the state dialog then lists that country's states.
        click(home.findViewById(R.id.contact_add_edit_shipping_address_country));
        chooseInDialog("Canada");
        // The country field shows the code "CA", not the label chosen in the dialog.
        assertEquals("CA", text(home, R.id.contact_add_edit_shipping_address_country));
        click(home.findViewById(R.id.contact_add_edit_shipping_address_state));
        // Only the chosen country's two states are offered.
        assertEquals(Arrays.asList("Ontario", "Quebec"), dialogItems());
        chooseInDialog("Ontario");
        assertEquals("ON", text(home, R.id.contact_add_edit_shipping_address_state));
        // "Host a party" only shows its level; the level field opens the level dialog.
        AlertDialog stateDialog = ShadowAlertDialog.getLatestAlertDialog();
        click(home.findViewById(R.id.contact_add_edit_interested_in_hostess));
        // assertSame compares identity, so any new dialog, even one like the state dialog, fails
        // this check.
        assertSame(stateDialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, home.findViewById(R.id.contact_add_edit_interested_in_hostess_level_layout).getVisibility());
        click(home.findViewById(R.id.contact_add_edit_interested_in_hostess_level));
        chooseInDialog("Interest Level - 4");
        // Choosing "Interest Level - 4" puts only the number into the field.
        assertEquals("4", text(home, R.id.contact_add_edit_interested_in_hostess_level));
        save(home);

        ListView list = contactList(home);
        // The new row is waited for, since it need not be in the list the moment save returns.
        waitFor(() -> rows(list).contains("Maya Young"));
        openRow(home, "Maya Young");
        waitFor(() -> text(home, R.id.vw_contact_name).equals("Maya Young"));
        // The digits typed as "3035550101" are shown as "303-555-0101".
        assertEquals("303-555-0101", text(home, R.id.vw_detail_phone_mobile));
        // With no street, the address is the city and state code, then the country code on its own
        // line.
        assertEquals("Toronto, ON\nCA", text(home, R.id.vw_detail_shipping_address));
    }

    @Test
    public void anotherCountrySavesNoStateOfTheCountryBefore() throws Exception {
        HomeActivity home = openAddContactForm();
        type(home, R.id.contact_add_edit_first_name, "Lena");
        type(home, R.id.contact_add_edit_last_name, "Moreau");
        type(home, R.id.contact_add_edit_mobile_phone, "5125550177");
        click(home.findViewById(R.id.contact_add_edit_shipping_address_state));
        // Texas is chosen under the default US country, before the country changes.
        chooseInDialog("Texas");
        // Canada, saved without choosing one of its states.
        click(home.findViewById(R.id.contact_add_edit_shipping_address_country));
        chooseInDialog("Canada");
        save(home);

        ListView list = contactList(home);
        waitFor(() -> rows(list).contains("Lena Moreau"));
        openRow(home, "Lena Moreau");
        waitFor(() -> text(home, R.id.vw_contact_name).equals("Lena Moreau"));
        // mContactModel is private, so reflection reads the model the details screen loaded after
        // the save.
        java.lang.reflect.Field model = ContactFragment.class.getDeclaredField("mContactModel");
        model.setAccessible(true);
        ContactDetail saved = ((ContactModel) model.get(top(home))).getContactResult().getContactDetails();
        assertEquals("2", saved.getShippingAddress().getCountryId());
        // A state id of "0", not Texas's, shows that the state chosen before the country change
        // was not sent.
        assertEquals("0", saved.getShippingAddress().getStateProvinceId());
    }

    private HomeActivity openAddContactForm() throws Exception {
        HomeActivity home = openContacts();
        PRApplication app = (PRApplication) RuntimeEnvironment.getApplication();
        // Waits until the application holds both the country and the state list, so the form's
        // country and state dialogs have items to offer.
        waitFor(() -> app.getCountriesList().length > 0 && app.getStatesList().length > 0);
        shadowOf(home).clickMenuItem(R.id.menu_contact_add);
        idle();
        // "Add" is the dialog's negative button, "Import" the positive one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        return home;
    }

    @Test
    public void editingAContactChangesItsDetails() throws Exception {
        HomeActivity home = openContact("Carlos Diaz");
        shadowOf(home).clickMenuItem(R.id.menu_contact_edit);
        // The edit form opens filled from the loaded contact: the first name, and the state as its
        // code "TX".
        idle();
        assertEquals("Carlos", text(home, R.id.contact_add_edit_first_name));
        assertEquals("TX", text(home, R.id.contact_add_edit_shipping_address_state));
        // The interest section is GONE while editing, so its fields take no space and cannot be
        // changed here.
        assertEquals(View.GONE, home.findViewById(R.id.contact_add_edit_interested_in_linear_layout).getVisibility());

        // The names stay filled, so emptying both phone and email brings only the phone-or-email
        // toast.
        type(home, R.id.contact_add_edit_mobile_phone, "");
        type(home, R.id.contact_add_edit_email_address, "");
        save(home);
        assertEquals("Please provide either a Phone or an email address.", ShadowToast.getTextOfLatestToast());

        // Typed with brackets and a space, the number comes back from the server as
        // "512-555-0188".
        type(home, R.id.contact_add_edit_mobile_phone, "(512) 555-0188");
        type(home, R.id.contact_add_edit_email_address, "carlos@example.com");
        save(home);
        // Back on the details, reloaded from the server.
        waitFor(() -> home.findViewById(R.id.contact_add_edit_first_name) == null
                && text(home, R.id.vw_detail_phone_mobile).equals("512-555-0188"));
        assertEquals("carlos@example.com", text(home, R.id.vw_detail_email));
        assertEquals("Carlos Diaz", text(home, R.id.vw_contact_name));
        // The form looks the state's id up by its code, and sends the interest it loaded.
        for (android.support.v4.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // The details fragment is found by type among the manager's fragments, unlike the
            // lists, which are found by tag.
            if (fragment instanceof ContactFragment) {
                java.lang.reflect.Field model = ContactFragment.class.getDeclaredField("mContactModel");
                model.setAccessible(true);
                ContactDetail saved = ((ContactModel) model.get(fragment)).getContactResult().getContactDetails();
                assertEquals("44", saved.getShippingAddress().getStateProvinceId());
                assertEquals("6", saved.getConsultantInterestLevel());
            }
        }
    }

    @Test
    public void importingTwoPhoneContactsSendsThem() throws Exception {
        // Name rows hold the given and family name in DATA2 and DATA3; phone rows hold the number
        // in DATA1 and its type in DATA2; email rows hold the address in DATA1.
        phoneContacts(new String[][] {
                {"1", StructuredName.CONTENT_ITEM_TYPE, null, "Grace", "Hopper"},
                {"1", Phone.CONTENT_ITEM_TYPE, "202-555-0110", String.valueOf(Phone.TYPE_MOBILE), null},
                {"2", StructuredName.CONTENT_ITEM_TYPE, null, "Ken", "Thompson"},
                {"2", Phone.CONTENT_ITEM_TYPE, "908-555-0120", String.valueOf(Phone.TYPE_HOME), null},
                {"2", Email.CONTENT_ITEM_TYPE, "ken@example.com", null, null},
                {"3", StructuredName.CONTENT_ITEM_TYPE, null, "Ada", "Lovelace"},
                {"3", Email.CONTENT_ITEM_TYPE, "ada@example.com", null, null},
                // Without a last name: not offered.
                {"4", StructuredName.CONTENT_ITEM_TYPE, null, "Linus", null},
        });
        HomeActivity home = openContacts();
        ListView imports = openImport(home);
        // Sorted by last name with a header per letter, so adapter positions 1 and 5 are Grace
        // Hopper and Ken Thompson.
        assertEquals(Arrays.asList("H", "Grace Hopper", "L", "Ada Lovelace", "T", "Ken Thompson"), rows(imports));

        tapRow(imports, 1);
        tapRow(imports, 5);
        shadowOf(home).clickMenuItem(R.id.menu_contact_import_save);
        ListView list = contactList(home);
        waitFor(() -> rows(list).contains("Grace Hopper") && rows(list).contains("Ken Thompson"));
        // Ada Lovelace was not tapped, so only the two checked contacts are sent.
        assertFalse(rows(list).contains("Ada Lovelace"));
        openRow(home, "Ken Thompson");
        waitFor(() -> text(home, R.id.vw_contact_name).equals("Ken Thompson"));
        // Ken's TYPE_HOME number shows as the home phone, next to the email from his other row.
        assertEquals("908-555-0120", text(home, R.id.vw_detail_phone_home));
        assertEquals("ken@example.com", text(home, R.id.vw_detail_email));
    }

    @Test
    public void anImportTheServerRefusesIsCountedAndTheOthersStillGo() throws Exception {
        // Omar Nasser has a name only; Olga Novak also has a mobile number.
        phoneContacts(new String[][] {
                {"1", StructuredName.CONTENT_ITEM_TYPE, null, "Omar", "Nasser"},
                {"2", StructuredName.CONTENT_ITEM_TYPE, null, "Olga", "Novak"},
                {"2", Phone.CONTENT_ITEM_TYPE, "713-555-0133", String.valueOf(Phone.TYPE_MOBILE), null},
        });
        HomeActivity home = openContacts();
        ListView imports = openImport(home);
        // Both names sit under the one "N" header at position 0, so they are positions 1 and 2.
        tapRow(imports, 1);
        tapRow(imports, 2);
        shadowOf(home).clickMenuItem(R.id.menu_contact_import_save);
        // The dialog's message gives the number of refused contacts, one here.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Failed to add 1 contacts.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // The dialog's negative button is pressed before the list is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ListView list = contactList(home);
        waitFor(() -> rows(list).contains("Olga Novak"));
        assertFalse(rows(list).contains("Omar Nasser"));
    }

    @Test
    public void sendingTheContactCardReachesTheServer() throws Exception {
        HomeActivity home = openContact("Alice Archer");
        click(home.findViewById(R.id.icn_contact_mobile_sendcard));
        SendContactCardActivity card = followStart(home, SendContactCardActivity.class);
        // The card's phone field is prefilled with Alice's mobile number, digits only.
        assertEquals("6145550199", text(card, R.id.contact_card_phone_edit_text));
        click(card.findViewById(R.id.contact_card_send_button));
        waitFor(card::isFinishing);
        assertEquals("Contact card sent to 6145550199", ShadowToast.getTextOfLatestToast());
        // ContactsRoutes reads the numbers the stub server recorded for the account, so the send
        // is checked on the server's side as well as by the toast.
        assertTrue(ContactsRoutes.contactCardsSent(server, ACCOUNT_ID).contains("6145550199"));
    }

    @Test
    public void aContactCardTheServerRefusesClosesWithoutSayingSent() throws Exception {
        logIn();
        // Built directly after logging in, without opening a contact, so the phone field is typed
        // over with a number of the test's choosing.
        SendContactCardActivity card = Robolectric.buildActivity(SendContactCardActivity.class).setup().get();
        ((EditText) card.findViewById(R.id.contact_card_phone_edit_text)).setText("555-01");
        click(card.findViewById(R.id.contact_card_send_button));
        waitFor(card::isFinishing);
        assertEquals("Contact card could not be sent", ShadowToast.getTextOfLatestToast());
        // The refused number is absent from the server's record of sent cards.
        assertFalse(ContactsRoutes.contactCardsSent(server, ACCOUNT_ID).contains("555-01"));
    }

    // ---- helpers ----

    private static HomeActivity openContacts() throws Exception {
        HomeActivity home = logIn();
        openMenuItem(home, "Contacts");
        ListView list = contactList(home);
        // Waits for an adapter with at least one row; before that, rows() returns an empty list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return home;
    }

    private static HomeActivity openContact(String name) throws Exception {
        HomeActivity home = openContacts();
        openRow(home, name);
        waitFor(() -> text(home, R.id.vw_contact_name).equals(name));
        return home;
    }

    private static void openRow(HomeActivity home, String name) {
        ListView list = contactList(home);
        // indexOf gives the adapter position, headers included, which is the position the list's
        // click expects.
        int position = rows(list).indexOf(name);
        assertTrue(name + " in " + rows(list), position >= 0);
        // No row view is passed, only the position, and again as the id; tapRow passes the row
        // view instead, for the import list's check boxes.
        list.performItemClick(null, position, position);
        idle();
    }

    /** The contact list, which stays in the activity, hidden, under the screens opened from it. */
    private static ListView contactList(HomeActivity home) {
        return fragmentList(home, "ContactListFragment");
    }

    private static ListView fragmentList(HomeActivity home, String tag) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(tag);
        // A missing fragment fails with its tag as the message rather than with a
        // NullPointerException on the cast below.
        assertNotNull(tag, fragment);
        // Both the contact list and the import list fragments are read through
        // ListViewFragmentBase.
        return ((ListViewFragmentBase) fragment).getListView();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter yields an empty list instead of failing, so waitFor conditions can be
        // checked before the list is filled.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i).toString());
        }
        return rows;
    }

    private static ListView openImport(HomeActivity home) throws Exception {
        shadowOf(home).clickMenuItem(R.id.menu_contact_add);
        idle();
        // The add dialog's positive button is Import, the opposite of the one openAddContactForm
        // presses.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ListView imports = fragmentList(home, "ImportContactListFragment");
        // Waits for laid-out child views as well as an adapter, since tapRow reads the row view
        // itself.
        waitFor(() -> imports.getAdapter() != null && imports.getChildCount() > 0);
        return imports;
    }

    /** Taps the row as a user would: the row's check box toggles. */
    private static void tapRow(ListView list, int position) {
        // Runs pending work first so the rows are laid out; getChildAt counts only visible
        // children, so subtracting getFirstVisiblePosition turns the adapter position into a child
        // index: with the first visible row at 0, position 5 is child 5.
        idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, position);
        idle();
    }

    /** Clicks and runs the main looper: the views' click debouncing re-enables clicks there. */
    private static void type(HomeActivity home, int id, String value) {
        ((EditText) home.findViewById(id)).setText(value);
    }

    private static void save(HomeActivity home) {
        // Runs pending work after the click, so the toast or the next screen can be checked at
        // once.
        shadowOf(home).clickMenuItem(R.id.menu_contact_add_edit_save);
        idle();
    }

    private static List<String> dialogItems() {
        // Reads the latest dialog, so the items are those of whichever dialog opened last.
        ListAdapter adapter = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }

    private static void chooseInDialog(String item) {
        int index = dialogItems().indexOf(item);
        // The failure message lists every item the dialog offered.
        assertTrue(item + " in " + dialogItems(), index >= 0);
        // clickOnItem takes the item's index in the dialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idle();
    }

    /**
     * Puts the rows into the platform's contacts provider as the phone's contacts app would:
     * contact id, MIME type and DATA1..DATA3.
     */
    private static void phoneContacts(String[][] rows) {
        ProviderInfo info = new ProviderInfo();
        // Registered under ContactsContract.AUTHORITY, the provider answers the app's queries for
        // the phone's contacts.
        info.authority = ContactsContract.AUTHORITY;
        PhoneContacts provider = Robolectric.buildContentProvider(PhoneContacts.class).create(info).get();
        // The rows are set after create, on the built instance.
        provider.rows = rows;
    }

    /** The contacts provider's data table, answering queries by MIME type. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Empty until phoneContacts sets it; queries then return cursors with no rows.
         */
        String[][] rows = new String[0][];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            List<String> columns = Arrays.asList(ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE,
                    ContactsContract.Data.DATA1, ContactsContract.Data.DATA2, ContactsContract.Data.DATA3);
            // The cursor has just the columns asked for, in the order asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                // A row is kept when its MIME type is among selectionArgs; the selection text
                // itself is not read, and null arguments keep every row. With the arguments
                // [Phone.CONTENT_ITEM_TYPE], only phone rows come back.
                if (selectionArgs != null && !Arrays.asList(selectionArgs).contains(row[1])) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Each requested column is mapped to its place among the five columns above,
                    // so a projection must name only those columns.
                    values[i] = row[columns.indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider only serves reads: getType, insert, delete and update return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
