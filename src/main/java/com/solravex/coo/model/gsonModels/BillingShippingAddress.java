/*
 * Gson model of a postal address whose private fields Gson fills from the annotated keys. First
 * and last name have getters but no setters, so only parsing sets them. getFullAddressFormatted
 * turns the address parts into display text and uses neither the names nor the two id fields.
 */
package com.solravex.coo.model.gsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.WordUtils;

/**
 * A postal address as contacts, parties and orders send it. Keys are lowerCamel.
 */
public class BillingShippingAddress implements Serializable 
{
	private static final long serialVersionUID = 1L;

	@SerializedName("address1")
	private String address1;

	@SerializedName("address2")
	private String address2;

	@SerializedName("city")
	private String city;

	@SerializedName("country")
	private String country;

	@SerializedName("countryId")
	private String countryId;

	@SerializedName("firstName")
	private String firstName;

	@SerializedName("lastName")
	private String lastName;

	@SerializedName("postalCode")
	private String postalCode;

	@SerializedName("stateProvince")
	private String stateProvince;

	@SerializedName("stateProvinceId")
	private String stateProvinceId;

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getStateProvince() {
		return stateProvince;
	}

	public void setStateProvince(String stateProvince) {
		this.stateProvince = stateProvince;
	}

	public String getStateProvinceId() {
		return stateProvinceId;
	}

	public void setStateProvinceId(String stateProvinceId) {
		this.stateProvinceId = stateProvinceId;
	}

	/**
	 * Up to three lines: the street lines, then city, state and postal code, then the country
	 * ("US" shows as "United States"). Empty parts are left out, e.g.
	 * "1 Main St\nSpringfield, IL 62701\nUnited States".
	 */
	public String getFullAddressFormatted() {
		// Null and empty parts are treated alike; with every part empty the result is "".
		String line1 = "";
		if (address1 != null && address1.length() > 0) {
			// capitalizeFully lowers each word before raising its first letter, e.g. "12 OAK AVE"
			// becomes "12 Oak Ave"; the state and postal code below are left as given.
			line1 = WordUtils.capitalizeFully(address1);
		}
		if (address2 != null && address2.length() > 0) {
			if (line1.length() > 0) {
				line1 += " ";
			}
			// The second street line is joined to the first with a space, not a new line.
			line1 += WordUtils.capitalizeFully(address2);
		}

		String line2 = "";
		if (city != null && city.length() > 0) {
			line2 = WordUtils.capitalizeFully(city);
		}
		if (stateProvince != null && stateProvince.length() > 0) {
			// The separator depends on what precedes, e.g. no city, state "IL" and postal code
			// "62701" give "IL 62701" with no leading comma.
			line2 += (line2.length() > 0 ? ", " : "") + stateProvince;
		}
		if (postalCode != null && postalCode.length() > 0) {
			line2 += (line2.length() > 0 ? " " : "") + postalCode;
		}

		String line3 = "";
		if (country != null && country.length() > 0) {
			// The match ignores case, so "us" also becomes "United States"; any other value is
			// shown unchanged.
			line3 = country.equalsIgnoreCase("US") ? "United States" : country;
		}

		String formatted = line1;
		if (line2.length() > 0) {
			// A newline goes in only after text, so an empty street line leaves no leading blank
			// line.
			formatted += (formatted.length() > 0 ? "\n" : "") + line2;
		}
		if (line3.length() > 0) {
			formatted += (formatted.length() > 0 ? "\n" : "") + line3;
		}
		return formatted;
	}
}
