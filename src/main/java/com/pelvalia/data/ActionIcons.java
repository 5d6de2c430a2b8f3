package com.pelvalia.data;

import com.pelvalia.player.R;

/**
 * The icons shown beside an action's label: by the action's activity type in the info widget's
 * grid, by its content type in the action list.
 */
public class ActionIcons {

	/** The activity type of the grid's "more" item. */
	public static final int TYPE_MORE = 18;

	/** The "more" icon for TYPE_MORE, the generic action icon for any other type. */
	public static int getIconResource(int activityType) {
		if (activityType == TYPE_MORE) {
			return R.drawable.layar_ic_action_more;
		}
		return R.drawable.layar_ic_action_default;
	}

	/**
	 * Audio, video and contact cards have their own icons; an action without a content type or
	 * with a web page opens a link.
	 */
	public static int getIconResource(String contentType) {
		if (contentType == null || contentType.startsWith("text/html")) {
			return R.drawable.layar_ic_action_link;
		}
		if (contentType.startsWith("audio/")) {
			return R.drawable.layar_ic_action_audio;
		}
		if (contentType.startsWith("video/")) {
			return R.drawable.layar_ic_action_video;
		}
		if (contentType.equals("text/x-vcard") || contentType.equals("text/vcard")) {
			return R.drawable.layar_ic_action_contact;
		}
		return R.drawable.layar_ic_action_default;
	}
}
