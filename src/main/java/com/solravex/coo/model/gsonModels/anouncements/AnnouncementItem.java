/*
 * Gson model for an announcement. The dates are kept as the raw strings from the payload and
 * parsed again on every getter call, and there are no date setters. The id is a primitive int, so
 * an absent Id key leaves 0. toString returns the title, for views that render items through
 * toString.
 */
package com.solravex.coo.model.gsonModels.anouncements;

import com.google.gson.annotations.SerializedName;
import com.solravex.coo.utils.StringUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AnnouncementItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	@SerializedName("Id")
	private int  anouncementId;
	
	@SerializedName("Message")
	private String message;
	
	@SerializedName("PublishDate")
	private String publishDate;
	
	@SerializedName("Title")
	private String title;
	
	@SerializedName("ExpirationDate")
	private String expirationDate;
	
	/**
	 * Returns null when the string is blank or cannot be parsed. Each call creates its own
	 * formatter, so no formatter state is shared between calls. The zone-less pattern parses in
	 * the device's default time zone.
	 */
	public Date getExpirationDate() 
	{
		if(StringUtils.isBlank(expirationDate) == false)
		{
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			try {
				return df.parse(expirationDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public int getAnouncementId() 
	{
		return anouncementId;
	}
	public void setAnouncementId(int anouncementId) 
	{
		this.anouncementId = anouncementId;
	}
	public String getMessage()
	{
		return message;
	}
	public void setMessage(String message) 
	{
		this.message = message;
	}
	/**
	 * Same parsing rules as getExpirationDate: null for a blank or unparseable value, and a new
	 * Date on each call.
	 */
	public Date getPublishDate() 
	{
		if(StringUtils.isBlank(publishDate) == false)
		{
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			try {
				return df.parse(publishDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	@Override
	public String toString() {
		
		return title;
	}
}
