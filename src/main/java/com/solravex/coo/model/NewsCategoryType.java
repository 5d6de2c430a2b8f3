/*
 * Three news category kinds, with no fields or behaviour attached.
 */
package com.solravex.coo.model;

public enum NewsCategoryType 
{
	CURRENT,
	CATEGORY,
	ARCHIVE
}
