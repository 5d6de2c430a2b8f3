package com.pelvalia.data;

import android.content.Intent;

/** Launches the intents an action executor hands it, in place of the executor's own activity. */
public interface MessageListener {

	void handleIntent(Intent intent);
}
