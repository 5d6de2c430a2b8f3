/*
 * Contract for objects that can supply an ActionBarUpIndicator on request.
 */
package com.solravex.coo.custom;

public interface ActionBarUpIndicatorModifier {
	
	public ActionBarUpIndicator getActionBarUpIndicator();
	
}
