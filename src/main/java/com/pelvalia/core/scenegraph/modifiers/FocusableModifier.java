package com.pelvalia.core.scenegraph.modifiers;

/**
 * Marks a node as one that can take the focus (selection) of the scene.
 */
public class FocusableModifier implements Modifier {
}
