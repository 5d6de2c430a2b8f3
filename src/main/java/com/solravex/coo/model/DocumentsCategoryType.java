/*
 * Names two document categories, each with the label returned by getDisplayName.
 */
package com.solravex.coo.model;

public enum DocumentsCategoryType {
	LINGERIE("Lingerie Sizing Chart"),
	TOY_COMPARISION("Toy Comparison");

	private final String displayName;
	
	DocumentsCategoryType(String name){
		displayName = name;
	}
	
	public String getDisplayName(){
		return displayName;
	}
}
