package com.pelvalia.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvalia.data.Action;
import com.pelvalia.data.ActionDialog;
import com.pelvalia.data.POI;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.player.ActionExecutor;

/**
 * Shows a dialog the server sent with a POI response: its title and description, and a button per
 * action (disabled ones left out) that closes the dialog and runs the action through the player. A
 * dialog without actions closes with OK.
 */
public class LayerInfoDialog extends DialogFragment {

	private static final String TAG = LayerInfoDialog.class.getSimpleName();

	private final Layer20 layer;
	private final POI poi;
	private final ActionDialog content;
	private final ActionExecutor player;

	/**
	 * Only for the system, which makes the dialog anew when the screen turns or the process comes
	 * back, without the layer, POI and player it acted on: it then closes in onCreate.
	 */
	public LayerInfoDialog() {
		this(null, null, null, null);
	}

	public LayerInfoDialog(Layer20 layer, POI poi, ActionDialog content, ActionExecutor player) {
		this.layer = layer;
		this.poi = poi;
		this.content = content;
		this.player = player;
	}

	public void show(FragmentManager manager) {
		show(manager, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(content.title != null ? content.title : (layer != null ? layer.getTitle() : null));

		LinearLayout body = new LinearLayout(getActivity());
		body.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		body.setPadding(padding, padding, padding, padding);
		if (content.description != null) {
			TextView description = new TextView(getActivity());
			description.setText(content.description);
			body.addView(description);
		}
		boolean hasActions = false;
		if (content.actions != null) {
			for (final Action action : content.actions) {
				if (action == null || action.isDisabled()) {
					continue;
				}
				hasActions = true;
				Button button = new Button(getActivity());
				button.setText(action.getLabel());
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						if (player != null) {
							player.executeAction(layer, poi, action);
						}
					}
				});
				body.addView(button);
			}
		}
		builder.setView(body);
		if (!hasActions) {
			builder.setPositiveButton(android.R.string.ok, null);
		}
		return builder.create();
	}
}
