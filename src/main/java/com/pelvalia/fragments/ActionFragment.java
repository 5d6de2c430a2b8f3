package com.pelvalia.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.pelvalia.data.Action;
import com.pelvalia.data.POI;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.player.ActionExecutor;
import com.pelvalia.player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists actions of a layer, or of one of its POIs, by label; a tap closes the list and runs the
 * action through the player. Disabled actions are left out.
 */
public class ActionFragment extends DialogFragment {

	private static final String TAG = ActionFragment.class.getSimpleName();

	private final Layer20 layer;
	private final POI poi;
	private final List<Action> actions = new ArrayList<Action>();
	private final ActionExecutor player;

	/**
	 * Only for the system, which makes the list anew when the screen turns or the process comes
	 * back, without the layer, POI and player it acted on: it then closes in onCreate.
	 */
	public ActionFragment() {
		this(null, null, null, null);
	}

	public ActionFragment(Layer20 layer, POI poi, Action[] actions, ActionExecutor player) {
		this.layer = layer;
		this.poi = poi;
		this.player = player;
		if (actions != null) {
			for (Action action : actions) {
				if (action != null && !action.isDisabled()) {
					this.actions.add(action);
				}
			}
		}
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

	/** The POI's title heads a POI's actions, the layer's title the layer's. */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String[] labels = new String[actions.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = actions.get(i).getLabel();
		}
		String title = poi != null ? poi.title : (layer != null ? layer.getTitle() : null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title != null ? title : getString(R.string.layar_layer_actions_title));
		builder.setItems(labels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (player != null) {
					player.executeAction(layer, poi, actions.get(which));
				}
			}
		});
		return builder.create();
	}
}
