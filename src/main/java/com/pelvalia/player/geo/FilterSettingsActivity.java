/*
 * Builds the filter screen from the layer passed in the intent and writes the edited values back
 * into that same layer object. onCreate walks the layer's filters once, skipping fixed ones and
 * those of any other type, and makes one FilterRow per remaining filter, adding its label and view
 * in filter order. Each row builds its widgets from the filter's JSON and keeps the key it stores
 * under. apply asks every row to store, in creation order, before returning the layer. The rows
 * list is the only link between building and applying.
 */
package com.pelvalia.player.geo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvalia.data.Filter;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.player.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a layer's filters. The layer comes in the "extra:layer" extra; each filter the server sent
 * gets a row by its type: a text box (SEARCHBOX, "value"), a slider (CUSTOM_SLIDER, "value" between
 * "min" and "max", 0 to 100 when absent), one choice (RADIOLIST, "selectedvalue") or several
 * (CHECKBOXLIST, "selectedvalues") of its "options" (each a "value" with an optional "label"), under
 * the filter's "label". Apply returns RESULT_OK with the layer, whose filterState holds the list
 * choices and filterInput the typed text and slider values, by the keys the POI request sends them
 * under; back returns RESULT_CANCELED.
 */
public class FilterSettingsActivity extends Activity {

	private Layer20 layer;
	private final List<FilterRow> rows = new ArrayList<FilterRow>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layer = getIntent().getParcelableExtra("extra:layer");
		// Without a layer there is nothing to edit, so the screen closes before any view is set.
		if (layer == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		setContentView(R.layout.layar_activity_filter_settings);
		setTitle(layer.getTitle());

		LinearLayout list = (LinearLayout) findViewById(R.id.filter_list);
		// Search boxes and sliders are numbered separately, each from 1, so the second SEARCHBOX
		// and the first CUSTOM_SLIDER get counts 2 and 1 for their request keys.
		int searchBoxCount = 0;
		int sliderCount = 0;
		for (Filter filter : layer.getFilters()) {
			if (filter.isFixed()) {
				continue;
			}
			String type = filter.json.optString("type");
			FilterRow row = null;
			if (type.startsWith("SEARCHBOX")) {
				searchBoxCount++;
				row = new TextRow(filter.json, Filter.requestKey("SEARCHBOX", searchBoxCount));
			} else if (type.startsWith("CUSTOM_SLIDER")) {
				sliderCount++;
				row = new SliderRow(filter.json, Filter.requestKey("CUSTOM_SLIDER", sliderCount));
			} else if (type.startsWith("RADIOLIST")) {
				// List filters store under their full type string rather than a counted key.
				row = new RadioRow(filter.json, type);
			} else if (type.startsWith("CHECKBOXLIST")) {
				row = new CheckRow(filter.json, type);
			}
			// A type matching none of the four prefixes leaves row null, so the filter gets no
			// label and stores nothing.
			if (row != null) {
				TextView label = new TextView(this);
				// Falls back to the type string when the filter has no label.
				label.setText(filter.json.optString("label", type));
				label.setTextAppearance(this, android.R.style.TextAppearance_Medium);
				list.addView(label);
				list.addView(row.view);
				rows.add(row);
			}
		}
		// The empty message shows only when no filter produced a row.
		findViewById(R.id.filter_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);

		findViewById(R.id.filter_apply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				apply();
			}
		});
	}

	/** Writes every row's value into the layer and returns it. */
	void apply() {
		// Each row writes into the layer's filterInput or filterState before the layer goes into
		// the result.
		for (FilterRow row : rows) {
			row.store();
		}
		Intent result = new Intent();
		result.putExtra("extra:layer", layer);
		setResult(RESULT_OK, result);
		finish();
	}

	/** The options of a list filter: values, and labels where given. */
	private static List<String[]> options(JSONObject json) {
		List<String[]> options = new ArrayList<String[]>();
		JSONArray array = json.optJSONArray("options");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject option = array.optJSONObject(i);
				if (option != null) {
					String value = option.optString("value");
					options.add(new String[] { value, option.optString("label", value) });
				} else {
					// A plain string entry serves as both its value and its label.
					String value = array.optString(i);
					options.add(new String[] { value, value });
				}
			}
		}
		return options;
	}

	/** One filter's row and how its value goes back into the layer. */
	private abstract static class FilterRow {
		final String key;
		View view;

		FilterRow(String key) {
			this.key = key;
		}

		abstract void store();
	}

	private class TextRow extends FilterRow {
		final EditText edit;

		TextRow(JSONObject json, String key) {
			super(key);
			edit = new EditText(FilterSettingsActivity.this);
			edit.setSingleLine(true);
			edit.setInputType(InputType.TYPE_CLASS_TEXT);
			edit.setText(json.optString("value", ""));
			view = edit;
		}

		@Override
		void store() {
			layer.filterInput.put(key, edit.getText().toString());
		}
	}

	private class SliderRow extends FilterRow {
		final SeekBar seekBar;
		final int min;

		SliderRow(JSONObject json, String key) {
			super(key);
			min = json.optInt("min", 0);
			// Keeps max at least min so the seek bar's range is never negative: min 50 with max 20
			// gives max 50 and a range of 0.
			int max = Math.max(min, json.optInt("max", 100));
			LinearLayout layout = new LinearLayout(FilterSettingsActivity.this);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			final TextView valueView = new TextView(FilterSettingsActivity.this);
			seekBar = new SeekBar(FilterSettingsActivity.this);
			// The seek bar runs from 0, so progress is the offset from min, and every shown or
			// stored value adds min back.
			seekBar.setMax(max - min);
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
					valueView.setText(Integer.toString(min + progress));
				}

				@Override
				public void onStartTrackingTouch(SeekBar bar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar bar) {
				}
			});
			// A missing value starts at min, and a fractional one is rounded: 12.6 becomes 13.
			int value = (int) Math.round(json.optDouble("value", min));
			// Out-of-range values are clamped: with min 10 and max 50, a value of 60 gives
			// progress 40 (shown as 50), and 5 gives progress 0 (shown as 10).
			seekBar.setProgress(Math.max(0, Math.min(max - min, value - min)));
			// Set explicitly because setProgress does not call onProgressChanged when the progress
			// is already 0, which would leave the label empty.
			valueView.setText(Integer.toString(min + seekBar.getProgress()));
			layout.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			layout.addView(valueView);
			view = layout;
		}

		@Override
		void store() {
			layer.filterInput.put(key, Integer.toString(min + seekBar.getProgress()));
		}
	}

	private class RadioRow extends FilterRow {
		final RadioGroup group;
		final List<String[]> options;

		RadioRow(JSONObject json, String key) {
			super(key);
			options = options(json);
			group = new RadioGroup(FilterSettingsActivity.this);
			// With no selectedvalue this is null, which no option value equals, so nothing starts
			// checked.
			String selected = json.optString("selectedvalue", null);
			for (int i = 0; i < options.size(); i++) {
				RadioButton button = new RadioButton(FilterSettingsActivity.this);
				// Each button needs its own id, since RadioGroup.check and the group's one-choice
				// rule work by view id.
				button.setId(View.generateViewId());
				button.setText(options.get(i)[1]);
				group.addView(button);
				if (options.get(i)[0].equals(selected)) {
					group.check(button.getId());
				}
			}
			view = group;
		}

		/** Nothing checked leaves the filter's choice as it was. */
		@Override
		void store() {
			// Child i is option i, because the constructor adds exactly one button per option in
			// order.
			for (int i = 0; i < group.getChildCount(); i++) {
				if (((RadioButton) group.getChildAt(i)).isChecked()) {
					layer.filterState.put(key, options.get(i)[0]);
				}
			}
		}
	}

	private class CheckRow extends FilterRow {
		final List<CheckBox> boxes = new ArrayList<CheckBox>();
		final List<String[]> options;

		CheckRow(JSONObject json, String key) {
			super(key);
			options = options(json);
			List<String> selected = new ArrayList<String>();
			JSONArray values = json.optJSONArray("selectedvalues");
			if (values != null) {
				for (int i = 0; i < values.length(); i++) {
					selected.add(values.optString(i));
				}
			}
			LinearLayout layout = new LinearLayout(FilterSettingsActivity.this);
			layout.setOrientation(LinearLayout.VERTICAL);
			for (String[] option : options) {
				CheckBox box = new CheckBox(FilterSettingsActivity.this);
				box.setText(option[1]);
				box.setChecked(selected.contains(option[0]));
				layout.addView(box);
				boxes.add(box);
			}
			view = layout;
		}

		/** The checked values joined with commas, as the POI request sends them. */
		@Override
		void store() {
			StringBuilder joined = new StringBuilder();
			for (int i = 0; i < boxes.size(); i++) {
				if (boxes.get(i).isChecked()) {
					if (joined.length() > 0) {
						joined.append(',');
					}
					joined.append(options.get(i)[0]);
				}
			}
			// Written even when no box is checked, so clearing every box stores an empty selection
			// instead of keeping the old one.
			layer.filterState.put(key, joined.toString());
		}
	}
}
