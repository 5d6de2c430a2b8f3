package com.pelvalia.ui;

/**
 * Marks layouts whose content can be rotated.
 */
public interface Rotatable {
}
