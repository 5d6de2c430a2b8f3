package com.solravex.coo.model;

import java.io.Serializable;

/**
 * One row of the event registration list.
 */
public class EventRegistration implements Serializable
{
	private static final long serialVersionUID = 1L;
}
