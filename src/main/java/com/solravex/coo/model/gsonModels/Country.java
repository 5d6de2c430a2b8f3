/*
 * Gson model for one country record. Each field is filled from the JSON key named in its
 * @SerializedName, so the Java field names can change but the annotation strings must match the
 * payload. Ordering is kept as a String and Visible as a boxed Boolean, so an absent key leaves
 * null rather than 0 or false.
 */
package com.solravex.coo.model.gsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Country implements Serializable 
{
	private static final long serialVersionUID = 1L;
	@SerializedName("CountryId")
	private String _countryId;

	@SerializedName("Name")
	private String _countryName;
	
	@SerializedName("Code")
	private String _countryCode;
	
	@SerializedName("DialingCode")
	private String _DialingCode;
	
	@SerializedName("Ordering")
	private String _Ordering;
	
	/**
	 * Capitalised field name kept as is; its accessors are getVisible and setVisible.
	 */
	@SerializedName("Visible")
	private Boolean Visible;

	public String get_countryId() {
		return _countryId;
	}

	public void set_countryId(String _countryId) {
		this._countryId = _countryId;
	}

	public String get_countryName() {
		return _countryName;
	}

	public void set_countryName(String _countryName) {
		this._countryName = _countryName;
	}

	public String get_countryCode() {
		return _countryCode;
	}

	public void set_countryCode(String _countryCode) {
		this._countryCode = _countryCode;
	}

	public String get_DialingCode() {
		return _DialingCode;
	}

	public void set_DialingCode(String _DialingCode) {
		this._DialingCode = _DialingCode;
	}

	public String get_Ordering() {
		return _Ordering;
	}

	public void set_Ordering(String _Ordering) {
		this._Ordering = _Ordering;
	}

	public Boolean getVisible() {
		return Visible;
	}

	public void setVisible(Boolean visible) {
		Visible = visible;
	}
}
