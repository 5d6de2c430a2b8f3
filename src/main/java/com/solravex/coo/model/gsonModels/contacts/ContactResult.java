/*
 * Holds one contact as read from JSON by Gson: whether its details may be edited, its identifier
 * and a nested detail object. All three are exposed only through getters, and the fixed
 * serialVersionUID keeps the serialized form stable across builds.
 */
package com.solravex.coo.model.gsonModels.contacts;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactResult implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("canEditContactDetail")
	private boolean canEditContactDetail;
	
	/**
	 * The JSON key contactGuid is stored in contactId, so the wire name and the Java name differ.
	 */
	@SerializedName("contactGuid")
	private String contactId;
	
	/**
	 * Starts as a fresh ContactDetail, so when the detail key is missing from the JSON the getter
	 * returns this default object instead of null.
	 */
	@SerializedName("detail")
	private ContactDetail contactDetails = new ContactDetail();
	
	public boolean isCanEditContactDetail() {
		return canEditContactDetail;
	}

	public String getContactId() {
		return contactId;
	}

	public ContactDetail getContactDetails() {
		return contactDetails;
	}
}
