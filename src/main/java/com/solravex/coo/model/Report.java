/*
 * Fixed set of reports, each tagged with the ReportsCategoryType it belongs to and the label shown
 * for it. Three entries fall under BUSINESS and one under TEAM. None uses INCENTIVE, so filtering
 * this enum by that category returns nothing.
 */
package com.solravex.coo.model;

public enum Report 
{
	MY_BUSINESS_DETAILS(ReportsCategoryType.BUSINESS, "My Business Details"),
	BUSINESS_DETAILS(ReportsCategoryType.BUSINESS, "Business Details"),
	ADJUSTMENTS(ReportsCategoryType.BUSINESS, "Adjustments"),
	TEAM_MANAGEMENT_DETAILS(ReportsCategoryType.TEAM,"Team Management Details");
    
	private final ReportsCategoryType categoryType;
	private final String displayName;

	Report(ReportsCategoryType categoryType, String displayName)
    {
        this.categoryType = categoryType;
        this.displayName = displayName;
    }

	public ReportsCategoryType getCategoryType() 
	{
		return categoryType;
	}

	public String getDisplayName() 
	{
		return displayName;
	}
}
