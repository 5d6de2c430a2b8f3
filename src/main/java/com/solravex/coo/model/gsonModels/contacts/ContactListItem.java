/*
 * Holds a contact's id and names as parsed by Gson, and builds a display name for lists in
 * toString.
 */
package com.solravex.coo.model.gsonModels.contacts;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

/**
 * Holds minimal data on a contact. 
 */
public class ContactListItem implements Serializable {
    private static final long serialVersionUID = 1L;
    
    @SerializedName("contactId")
	private String contactId; 
    
    @SerializedName("firstName")
    private String firstName;
    
    @SerializedName("lastName")
    private String lastName;

	public String getContactId() {
		return contactId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	/**
	 * Capitalizes only the first character of each name and leaves the rest unchanged. For
	 * example, "jane" and "mcDonald" give "Jane McDonald", and a null or empty last name gives
	 * just the first name. The space is added only after a non-empty first name.
	 */
	@Override
	public String toString() {
		String ret = "";
		
		if(firstName != null && firstName.length() > 0) {
			ret = StringUtils.capitalize(firstName); 
		}
		
		if(ret.length() > 0) {
			ret += " ";
		}
		
		if(lastName != null && lastName.length() > 0) {
			ret += StringUtils.capitalize(lastName);
		}
		
		return ret; 
	}
}
