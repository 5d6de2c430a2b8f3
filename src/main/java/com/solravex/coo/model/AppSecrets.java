package com.solravex.coo.model;

import java.io.Serializable;

/**
 * The saved log-in credentials. AppSecretsRepository stores them as JSON in an encrypted file.
 */
public class AppSecrets implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String consultantId;
	private String password;

	public String getConsultantId()
	{
		return consultantId;
	}

	public void setConsultantId(String consultantId)
	{
		this.consultantId = consultantId;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	/**
	 * True only when both the id and the password are non-empty.
	 */
	public boolean isComplete()
	{
		return consultantId != null && consultantId.length() > 0 && password != null && password.length() > 0;
	}
}
