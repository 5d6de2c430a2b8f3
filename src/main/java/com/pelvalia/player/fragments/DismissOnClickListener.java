/*
 * Click listener that sets the view given at construction to GONE, whichever view was actually
 * clicked.
 */
package com.pelvalia.player.fragments;

import android.view.View;

/**
 * Hides the supplied view when clicked.
 */
class DismissOnClickListener implements View.OnClickListener {
    DismissOnClickListener (VisionFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    final VisionFragment fragment;
    final View view;
    @Override
    public void onClick(View v) {
        // GONE also releases its layout space, unlike INVISIBLE.
        view.setVisibility(View.GONE);
    }
}
