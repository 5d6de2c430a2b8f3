/*
 * Gson model for one state or province row, linked to its country by both id and code. Fields with
 * @SerializedName are filled from those JSON keys. The warehouse id has no annotation and is
 * matched by field name. The state code accessors do not have a field of their own and share the
 * name field. The Boolean fields are boxed, so an absent key leaves null.
 */
package com.solravex.coo.model.gsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountryState implements Serializable
{
	private static final long serialVersionUID = 1L;
	@SerializedName("StateProvinceId")                                                                                  
	private String _StateProvinceId;
	
	@SerializedName("Name")
	private String _Name;
	
	private String _WarehouseId;
	
	@SerializedName("CountryId")
	private String _CountryId;
	
	@SerializedName("CountryCode")
	private String _CountryCode;
	
	@SerializedName("FullName")
	private String _FullName;
	
	/**
	 * Boxed Boolean, so callers must handle null as well as true and false.
	 */
	@SerializedName("IsShippingTaxed")
	private Boolean _IsShippingTaxed;
	
	@SerializedName("Ordering")
	private String _Ordering;
	
	@SerializedName("Visible")
	private Boolean _Visible;

	public String get_CountryCode() {
		return _CountryCode;
	}

	public void set_CountryCode(String _countryCode) {
		this._CountryCode = _countryCode;
	}

	public String get_CountryId() {
		return _CountryId;
	}

	public void set_CountryId(String _CountryId) {
		this._CountryId = _CountryId;
	}

	public String get_FullName() {
		return _FullName;
	}

	public void set_FullName(String _FullName) {
		this._FullName = _FullName;
	}

	public Boolean get_IsShippingTaxed() {
		return _IsShippingTaxed;
	}

	public void set_IsShippingTaxed(Boolean _IsShippingTaxed) {
		this._IsShippingTaxed = _IsShippingTaxed;
	}

	public String get_Name() {
		return _Name;
	}

	public void set_Name(String _Name) {
		this._Name = _Name;
	}

	public String get_Ordering() {
		return _Ordering;
	}

	public void set_Ordering(String _Ordering) {
		this._Ordering = _Ordering;
	}

	public String get_StateProvinceId() {
		return _StateProvinceId;
	}

	public void set_StateProvinceId(String _StateProvinceId) {
		this._StateProvinceId = _StateProvinceId;
	}

	/**
	 * There is no separate code field: this returns the same _Name value that get_Name returns.
	 */
	public String get_StateCode() {
		return _Name;
	}

	/**
	 * This writes _Name, so setting a state code replaces the name, and set_Name replaces the
	 * code.
	 */
	public void set_StateCode(String _StateCode) {
		this._Name = _StateCode;
	}

	public Boolean get_Visible() {
		return _Visible;
	}

	public void set_Visible(Boolean _Visible) {
		this._Visible = _Visible;
	}

	public String get_WarehouseId() {
		return _WarehouseId;
	}

	public void set_WarehouseId(String _WarehouseId) {
		this._WarehouseId = _WarehouseId;
	}
}
