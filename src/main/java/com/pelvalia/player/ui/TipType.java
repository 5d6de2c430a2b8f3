package com.pelvalia.player.ui;

import com.pelvalia.player.R;

/**
 * The tips a TipView shows: a title, an optional text (0: none; "%appname%" in it is replaced by
 * the app's name) and an image (0: the camera image of the last scan).
 */
public enum TipType {
	NOTHING_FOUND_1(R.string.tip_nothing_found_title_sdk_vision, R.string.tip_nothing_found_1_sdk_vision, 0),
	NOTHING_FOUND_2(R.string.tip_nothing_found_title_sdk_vision, R.string.tip_nothing_found_2_sdk_vision, R.drawable.layar_tip_flat_page),
	NOTHING_FOUND_3(R.string.tip_nothing_found_title_sdk_vision, R.string.tip_nothing_found_3_sdk_vision, R.drawable.layar_tip_logo),
	NOTHING_FOUND_3_SDK(R.string.tip_nothing_found_title_sdk_vision, R.string.tip_nothing_found_3_sdk_sdk_vision, R.drawable.layar_tip_logo),
	POINT_BACK_AT_PAGE(R.string.tip_point_back_title_sdk_vision, 0, R.drawable.layar_tip_flat_page);

	final int titleRes;
	private final int textRes;
	final int imageRes;

	TipType(int titleRes, int textRes, int imageRes) {
		this.titleRes = titleRes;
		this.textRes = textRes;
		this.imageRes = imageRes;
	}

	public int getTextRes() {
		return textRes;
	}
}
