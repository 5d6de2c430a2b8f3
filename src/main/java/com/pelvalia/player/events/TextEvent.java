/*
 * Event wrapping one text string, read back through getText.
 */
package com.pelvalia.player.events;

public class TextEvent {
    private final String text;

    public TextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
