/*
 * Holds the display data for one menu row: header and sub text, three drawable resource names, a
 * navigation target and a numeric id. Both constructors resolve drawable names through the
 * Context's resources while they run and do not keep the Context, so the object holds only strings
 * and an Integer and can be serialized. The select and edit image names are fixed at construction
 * and have no setters. toString returns the header text, so anything that renders the item through
 * toString shows the header.
 */
package com.solravex.coo.model;

import android.content.Context;

import com.solravex.coo.R;

import java.io.Serializable;

public class MenuItem implements Serializable 
{
	private static final long serialVersionUID = 1L;

	private String headerText;
	private String subItemText;
	private String iconImageName;
	private String selectImageName;
	private String editImageName;
	private String navTo;
	private Integer menuId;


	public MenuItem(Context context)
	{
		super();
		// Placeholder values for an item built without data; 99 is the id used when none is given.
		menuId = 99;
		// getResourceName returns the qualified name string in the form package:type/entry, not
		// the int id, so each image field holds a name that must be resolved again before it can
		// be drawn.
		iconImageName = context.getResources().getResourceName(R.drawable.daily_sales);
		selectImageName = context.getResources().getResourceName(R.drawable.r_arrow_half);
		editImageName = context.getResources().getResourceName(R.drawable.icmpmove);
		headerText = "Default Header";
		subItemText = "Default sub item";
		navTo = "";
	}
	public MenuItem( 	Context context, Integer menuId, String headerText, 
						String subItemText, String iconImageName, String navTo)
	{
		super();
		this.menuId = menuId;
		// The icon name is stored exactly as passed, while the select and edit names are always
		// resolved from the same two drawables.
		this.iconImageName = iconImageName;
		this.headerText = headerText;
		this.subItemText = subItemText;
		selectImageName = context.getResources().getResourceName(R.drawable.r_arrow_half);
		editImageName = context.getResources().getResourceName(R.drawable.icmpmove);

		this.navTo = navTo;
	}

	public String getNavTo() 
	{
		return navTo;
	}
	public String getIconImageName() 
	{
		return iconImageName;
	}
	public String getSelectImageName() 
	{
		return selectImageName;
	}
	public String getEditImageName() 
	{
		return editImageName;
	}
	public String getHeaderText() {
		return headerText;
	}
	public String getSubItemText() {
		return subItemText;
	}
	public Integer getMenuId() {
		return menuId;
	}
	public void setMenuId(Integer menuId) {
		this.menuId = menuId;
	}
	public void setNavTo(String navTo) {
		this.navTo = navTo;
	}
	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}
	public void setSubItemText(String subItemText) {
		this.subItemText = subItemText;
	}
	public void setIconImageName(String iconImageName) {
		this.iconImageName = iconImageName;
	}
	
	@Override
	public String toString() 
	{
		return getHeaderText();
	}
}
