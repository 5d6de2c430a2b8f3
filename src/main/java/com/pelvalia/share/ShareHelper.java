/*
 * Turns a share Uri, whose query parameters service, link, description and title describe the
 * share, into an activity launch. share picks the flow from service: Facebook goes to
 * ShareOnFacebookActivity when the player config has a custom tag, and to the mobile web sharer
 * otherwise. Twitter targets an installed client from a fixed package list, or falls back to the
 * web tweet page. Anything else opens a plain-text ACTION_SEND chooser.
 */
package com.pelvalia.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelvalia.ShareOnFacebookActivity;
import com.pelvalia.player.PlayerConfig;
import com.pelvalia.player.R;
import com.pelvalia.util.IntentUtils;

public class ShareHelper {

	private static final String logTag = ShareHelper.class.getSimpleName();
	/**
	 * Package names handed to IntentUtils.findResolveInfoForPackages to find an installed client
	 * that can take the plain-text send intent.
	 */
	private static final String[] twitterPackages= {
			"com.twitter.android",
			"com.seesmic",
			"com.thedeck.android.app",
			"com.handmark.tweetcaster",
			"com.handmark.tweetcaster.premium",
			"com.twidroid",
			"com.levelup.touiteur",
			"com.twidroydlegacy"
	};
	
	
	/**
	 * Copies the three share parameters into extras under the same keys; a parameter absent from
	 * the Uri is stored as null.
	 */
	private static Bundle buildShareExtras(Uri shareDefinition) {
		Bundle extras = new Bundle();
		extras.putString("link", shareDefinition.getQueryParameter("link"));
		extras.putString("description", shareDefinition.getQueryParameter("description"));
		extras.putString("title", shareDefinition.getQueryParameter("title"));
		return extras;
	}
	
	public static void share(Activity context, Uri shareDefinition) {
		String serviceId = shareDefinition.getQueryParameter("service");
		// Calling equalsIgnoreCase on the literal tolerates a missing service: null or an unknown
		// value falls through to shareOther, while Twitter or TWITTER still match.
		if ("facebook".equalsIgnoreCase(serviceId)) {
			shareOnFacebook(context, shareDefinition);
		}
		else if ("twitter".equalsIgnoreCase(serviceId)) {
			shareOnTwitter(context, shareDefinition);
		}
		else {
			shareOther(context, shareDefinition);
		}
	}
	
	
	private static void shareOnFacebookWeb(Activity context, String link) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		// The whole link is percent-encoded, so its own ?, & and = characters stay inside the u
		// parameter instead of adding sharer parameters.
		String encodedLink = Uri.encode(link);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.setData(Uri.parse("http://m.facebook.com/sharer.php?u=" + encodedLink));
		context.startActivity(intent);
	}

	private static void sendTextIntent(Activity context, String subject, String message) {
		Intent intent = new Intent (Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, message);
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_via)));
	}
	
	private static void shareOnTwitter(Activity context, Uri serviceDefinition) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		
		String description = serviceDefinition.getQueryParameter("description");
		String link = serviceDefinition.getQueryParameter("link");
		
		ResolveInfo targetClient = IntentUtils.findResolveInfoForPackages(context, intent, twitterPackages);
		
		
		StringBuilder postBuilder = new StringBuilder();
		if (!TextUtils.isEmpty(description)) postBuilder.append(description);
		if (targetClient == null) {
			// No known Twitter client installed: fall back to the web intent.
			intent = new Intent(Intent.ACTION_VIEW);
			Uri.Builder uriBuilder = Uri.parse("https://twitter.com/intent/tweet").buildUpon();
			// The web page gets the link and the hashtag as separate parameters, so text carries
			// only the description.
			if (!TextUtils.isEmpty(link)) uriBuilder.appendQueryParameter("url", link);
			uriBuilder.appendQueryParameter("hashtags", "layar");
			uriBuilder.appendQueryParameter("text", postBuilder.toString());
			intent.setData(uriBuilder.build());
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		}
		else {
			// An installed client receives only EXTRA_TEXT, so the link and hashtag are appended
			// to it: description Hi with link L gives Hi L plus the hashtag, and an empty
			// description leaves a leading space.
			if (!TextUtils.isEmpty(link)) postBuilder.append(" " + link);
			postBuilder.append(" #layar");
			
			intent = IntentUtils.resolveIntentComponent(intent, targetClient);
			intent.putExtra(Intent.EXTRA_TEXT, postBuilder.toString());
		}
		
		context.startActivity(intent);
	}
	
	private static void shareOnFacebook(Activity context, Uri shareDefinition) {
		PlayerConfig config = PlayerConfig.getInstance();
		// Without a custom tag only the link reaches the web sharer; title and description are
		// dropped.
		if (config.getCustomTag() == null) shareOnFacebookWeb(context, shareDefinition.getQueryParameter("link"));
		else {
			Intent i = new Intent(context, ShareOnFacebookActivity.class);
			i.putExtras(buildShareExtras(shareDefinition));
			i.putExtra("show_description", true);
			context.startActivity(i);			
		}
	}
	
	private static void shareOther(Activity context, Uri shareDefinition) {
		String description =  shareDefinition.getQueryParameter("description");
		if (description == null) description = "";
		String link = shareDefinition.getQueryParameter("link");
		// Missing values become empty strings; with no description and link L, the subject is
		// empty and the text is a space followed by L.
		if (link == null) link = "";
		sendTextIntent(context, description, description + " " + link);
	}
}
