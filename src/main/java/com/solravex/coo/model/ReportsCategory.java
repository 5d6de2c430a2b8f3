/*
 * Describes one report request: which report, for which consultant, in which category, and
 * optionally for which month and year. The constructor sets the consultant id, report name and
 * type through their setters. Consultant name, month and year stay null until they are set.
 * toString returns the report name, so a list that renders through toString shows that name.
 */
package com.solravex.coo.model;

import java.io.Serializable;

public class ReportsCategory implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String reportName;
	private String consultantName;
	private String consultantId;

	private ReportsCategoryType type;

	/**
	 * Month and year are kept as plain strings and are neither parsed nor validated here.
	 */
	private String month;
	private String year;

	/**
	 * The name argument becomes reportName, which is also the value toString returns.
	 */
	public ReportsCategory(String consultantId, String name, ReportsCategoryType type)
	{
		this.setConsultantId(consultantId);
		setReportName(name);
		this.setType(type);
	}

	public String getConsultantId() 
	{
		return consultantId;
	}

	public void setConsultantId(String consultantId) 
	{
		this.consultantId = consultantId;
	}

	public String getReportName() 
	{
		return reportName;
	}

	public void setReportName(String reportName) 
	{
		this.reportName = reportName;
	}

	public String getConsultantName() 
	{
		return consultantName;
	}

	public void setConsultantName(String consultantName) 
	{
		this.consultantName = consultantName;
	}

	public String getMonth() 
	{
		return month;
	}

	public void setMonth(String month) 
	{
		this.month = month;
	}

	public String getYear() 
	{
		return year;
	}

	public void setYear(String year) 
	{
		this.year = year;
	}

	public ReportsCategoryType getType() 
	{
		return type;
	}

	public void setType(ReportsCategoryType type) 
	{
		this.type = type;
	}
	
	@Override
	public String toString() 
	{
		return reportName;
	}
}
