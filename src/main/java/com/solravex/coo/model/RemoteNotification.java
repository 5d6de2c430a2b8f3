package com.solravex.coo.model;

import java.io.Serializable;

/**
 * A received push message. NotificationRepository saves the list with Gson, so the field names
 * are the keys of the saved JSON.
 */
public class RemoteNotification implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String body;
	private String code;
	private boolean read;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setBody(String body)
	{
		this.body = body;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public boolean isRead()
	{
		return read;
	}

	public void setRead(boolean read)
	{
		this.read = read;
	}

	// The notification list labels each row with this.
	@Override
	public String toString()
	{
		return title + "\n" + body;
	}
}
