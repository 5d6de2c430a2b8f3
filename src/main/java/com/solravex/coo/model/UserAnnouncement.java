/*
 * Announcement with public fields that is built either empty or from a JSONObject and is turned
 * back into a request body by filling a raw text template. Parsing reads dates in the
 * yyyy-MM-dd'T'HH:mm:ss form, while toJson writes them as MM/dd/yyyy. Errors in either direction
 * are printed and swallowed. A failed parse leaves the fields not yet read as null. A failed
 * toJson returns whatever postData held when the error was thrown, or an empty string if the
 * template was never read.
 */
package com.solravex.coo.model;

import android.content.Context;

import com.solravex.coo.R;
import com.solravex.coo.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class UserAnnouncement implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String title;
	public String announcementId;
	public String message;
	public Date expire;
	public Date publish;
	/**
	 * Neither constructor nor toJson assigns create or lastModified.
	 */
	public Date create;
	public Date lastModified;
	
	public UserAnnouncement()
	{
		
	}

	public UserAnnouncement(JSONObject announcement)
	{
		try
		{
			// The pattern has no zone, so times are read in the device's default time zone.
			// parse(String) need not consume the whole input, so any text after the seconds is
			// ignored.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			// getString throws when a key is absent, and all reads share one try block, so a
			// missing key stops every read after it. For example, a missing Title leaves both
			// dates null even if they are present.
			announcementId = announcement.getString("Id");
			message = announcement.getString("Message");
			title = announcement.getString("Title");
			String dateStr = announcement.getString("ExpirationDate");
			// A blank date string leaves the field null instead of being passed to parse.
			if(StringUtils.isBlank(dateStr) == false)
				expire = df.parse(dateStr);
			dateStr = announcement.getString("PublishDate");
			if(StringUtils.isBlank(dateStr) == false)
				publish = df.parse(dateStr);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	} 

	@Override
	public String toString()
	{
		return title;
	}
	
	public String toJson(Context context)
	{
		String postData = "";
		InputStream inputStream = null;
		try
		{
			// The body is built from a raw resource template whose placeholder tokens are replaced
			// below.
			inputStream = context.getResources().openRawResource(R.raw.new_announcement);
			InputStreamReader streamReader = new InputStreamReader(inputStream);
			StringBuilder builder = new StringBuilder();
			BufferedReader templateReader = new BufferedReader(streamReader);
			String line = templateReader.readLine();
			while(line != null)
			{
				// readLine drops line terminators, so the template's lines are joined with no
				// separator between them.
				builder.append(line);
				line = templateReader.readLine();
			}
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			postData = builder.toString();
			// String.replace swaps every literal occurrence of the token, without regex; a null
			// expiry becomes an empty string.
			postData = postData.replace("ANN_EXPIRATION_DATE",expire == null ? "" : df.format(expire));
			// Newlines are stripped from the message. Message and title are escaped for JSON.
			postData = postData.replace("ANN_MESSAGE",StringUtils.jsonText(message.replaceAll("\n", "")));
			postData = postData.replace("ANN_PUBLISH_DATE", publish == null ? "" : df.format(publish));
			postData = postData.replace("ANN_TITLE", StringUtils.jsonText(title));
		}
		catch(Exception  e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The stream is closed in finally, so it is released on success and on failure; an
			// error while closing is only printed.
			if(inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return postData;
	}
}
