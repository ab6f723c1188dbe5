/* Stand-in for the GCM client helper library (gcm.jar, com.google.android.gcm), written from the app's manifest only. */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives what GCM broadcasts to the app and hands it, as it came, to the app's GCMIntentService. */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		// No wake lock is held here, unlike the library.
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		context.startService(intent);
	}
}
