/*
 * Callback run when the item at a position is selected.
 */
package com.solravex.coo.utils;

public interface OnSelectedResponder {

    public void responseToSelected(Object object, int position);

}
