/*
 * Serializable holder of a page title and the URL to load; the fixed serialVersionUID keeps
 * serialized copies readable while the fields stay unchanged.
 */
package com.solravex.coo.model;

import java.io.Serializable;

/**
 * A titled page shown by StaticWebViewFragment.
 */
public class StaticWebView implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String title;
	private String url;

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
}
