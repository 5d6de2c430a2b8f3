/*
 * Holds a Gson-parsed contact list response with its code, message and result list. getContactList
 * prunes entries without a usable last name once, then returns the same list on every call.
 */
package com.solravex.coo.model.gsonModels.contacts;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds the list of contacts which includes contactId, firstName, and lastName. 
 */
public class ContactListModel implements Serializable {
    private static final long serialVersionUID = 1L;
    
	@SerializedName("responseCode")
    private int responseCode; 
	
	@SerializedName("responseMessage")
	private String responseMessage; 

	@SerializedName("result")
    private ArrayList<ContactListItem> contactArrayList;
	
	/**
	 * Starts true so that the first getContactList call prunes the list. Later calls skip pruning,
	 * so items added to the returned list afterwards are never checked.
	 */
	private boolean needsSanitization = true;

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public ArrayList<ContactListItem> getContactList() {
		if (needsSanitization) {

			// Iterates over a shallow clone so that removing from the real list does not throw
			// ConcurrentModificationException. For example, last names "Lee", "  " and null leave
			// only the "Lee" entry.
			for (ContactListItem contact : ((ArrayList<ContactListItem>) this.contactArrayList.clone())) {
				if (contact.getLastName() == null || contact.getLastName().trim().length() == 0) {
					this.contactArrayList.remove(contact);
				}
			}
			needsSanitization = false;
		}
		return contactArrayList;
	}
}
