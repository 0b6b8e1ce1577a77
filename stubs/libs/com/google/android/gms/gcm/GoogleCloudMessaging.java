// Stand-in for Google Play services' push messaging, a device service that no registry serves: only the members this app calls.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;

/**
 * Registration answers an id made from the sender ids and the app's package. Messages reach the
 * app as the broadcast com.google.android.c2dm.intent.RECEIVE with the message in its extras; this
 * class sends nothing by itself.
 */
public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "message";
	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context.getApplicationContext());
	}

	public String register(String... senderIds) throws IOException {
		return TextUtils.join(",", senderIds) + ":" + context.getPackageName();
	}

	public String getMessageType(Intent intent) {
		return ACTION_RECEIVE.equals(intent.getAction()) ? MESSAGE_TYPE_MESSAGE : null;
	}
}
