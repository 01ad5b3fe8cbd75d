/*
 * Handles JPush broadcasts and acts only when the user opens a notification, cancelling
 * notification id 1 and starting the welcome screen. Registration, custom-message and
 * notification-received actions are matched but do nothing.
 */
package com.ms.jcy.reciver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.ms.jcy.activity.WelcomeActivity;

public class JgPushRecever extends BroadcastReceiver {

	private int DOWNLOAD_NOTIFY_ID = 1;
	private NotificationManager nm;
	String message;
	@Override
	public void onReceive(Context context, Intent intent) {
		// The NotificationManager is fetched on the first broadcast and kept in the field.
		if (nm == null) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Bundle bundle = intent.getExtras();
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			nm.cancel(DOWNLOAD_NOTIFY_ID);
			Intent intentMsg = new Intent(context, WelcomeActivity.class);
			// Required because a receiver's context is not an activity, so the activity must start
			// in a new task.
			intentMsg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentMsg);
		}
	}

}
