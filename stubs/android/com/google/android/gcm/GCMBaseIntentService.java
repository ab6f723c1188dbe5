/* Stand-in for the GCM client helper library (gcm.jar, com.google.android.gcm), written from the app's calls only. */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the intents GCM delivers to the app and hands each to the subclass: a message to onMessage, a registration
 * to onRegistered, an unregistration to onUnregistered and a failed registration to onError.
 */
public abstract class GCMBaseIntentService extends IntentService {

	private static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + String.join(",", senderIds));
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	/** Called for an error that may pass if tried again; true means try again. */
	protected boolean onRecoverableError(Context context, String errorId) {
		// Never called here. The library calls it on SERVICE_NOT_AVAILABLE and retries later if it
		// returns true.
		return true;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		if (ACTION_MESSAGE.equals(action)) {
			// Deleted-messages notices also reach onMessage here; the library sends them to
			// onDeletedMessages.
			onMessage(this, intent);
		} else if (ACTION_REGISTRATION.equals(action)) {
			String registrationId = intent.getStringExtra("registration_id");
			String unregistered = intent.getStringExtra("unregistered");
			String error = intent.getStringExtra("error");
			if (registrationId != null) {
				onRegistered(this, registrationId);
			} else if (unregistered != null) {
				onUnregistered(this, unregistered);
			} else if (error != null) {
				onError(this, error);
			}
		}
	}
}
