package com.pelvalia.player.vision.qrcode;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pelvalia.data.cache.CacheKeys;
import com.pelvalia.player.ActionExecutor;


/**
 * Handles what a tracked QR code holds.
 */
public class QRCodeController {

	private static final String TAG = QRCodeController.class.getSimpleName();

	/** A scheme, a colon and no white space: "https://example.com/a", "tel:123". */
	private static final String URI_PATTERN = "[a-zA-Z][a-zA-Z0-9+.-]*:\\S+";

	/**
	 * A tapped QR code: text with a scheme (http://..., tel:...) opens in the app that handles it
	 * (a code belongs to no layer or POI, which the executor's actions need); other text is only
	 * handed back. Returns whether the code held any text.
	 */
	public static boolean handleCode(Context context, ActionExecutor executor, String text) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}

		String code = text.trim();
		if (code.matches(URI_PATTERN)) {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(code)));
			} catch (ActivityNotFoundException e) {
				Log.d(TAG, "QR code holds plain text: " + code);
			}
		} else {
			Log.d(TAG, "QR code holds plain text: " + code);
		}
		return true;
	}

	/**
	 * A stable id for a QR code's text: "qr_" and the hex MD5 of the text.
	 */
	public static String generateQRCodeId(String text) {
		return text == null ? null : "qr_" + CacheKeys.hash(text);
	}
}
