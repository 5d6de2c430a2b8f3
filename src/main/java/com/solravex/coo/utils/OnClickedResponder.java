/*
 * Callback run when the item at a position is clicked.
 */
package com.solravex.coo.utils;

public interface OnClickedResponder {

    public void responseToClicked(Object item, int position);

}
