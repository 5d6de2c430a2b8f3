/*
 * Holds one named entry of an ItemCollection: a mode (2 by default), a string or int value and a
 * secondary int. Setters chain, and notifyChanged asks the owner to call its observers.
 */
package com.pelvalia.util;

public class ItemBuilder {
    public int mode;
    String name;

    public String stringValue;
    public int intValue;

    public int secondaryValue;

    final ItemCollection owner;

    public ItemBuilder(ItemCollection owner) {
        this.owner = owner;
        mode = 2;
    }

    public ItemBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Setting the string zeroes intValue, and setIntValue nulls stringValue, so only the last one
     * set is held.
     */
    public ItemBuilder setStringValue(String value) {
        this.stringValue = value;
        intValue = 0;
        return this;
    }

    public ItemBuilder setIntValue(int value) {
        this.intValue = value;
        this.stringValue = null;
        return this;
    }

    public ItemBuilder setSecondaryValue(int value) {
        this.secondaryValue = value;
        return this;
    }

    public void notifyChanged() {
        owner.notifyObservers();
    }

}
