/*
 * Three report groupings, each carrying the heading text returned by getDisplayName; Report
 * entries point to one of these to place themselves in a group.
 */
package com.solravex.coo.model;

public enum ReportsCategoryType 
{
	BUSINESS("Business Reports"),
	INCENTIVE("Incentive Reports"),
	TEAM("Team Reports");
	
    private final String displayName;

    ReportsCategoryType(String displayName)
    {
        this.displayName = displayName;
    }

    public String getDisplayName() 
    {
        return displayName;
    }
}
