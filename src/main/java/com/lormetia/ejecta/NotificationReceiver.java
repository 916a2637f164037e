package com.lormetia.ejecta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm broadcasts; the TITLE, MESSAGE and BUTTON extras arrive here but onReceive
 * does nothing with them.
 */
public class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive( Context context, Intent intent ) {
	}
}
