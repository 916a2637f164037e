/*
 * Returns the Settings.Secure ANDROID_ID string, read through the given activity's content
 * resolver.
 */
package com.lormetia.ejecta;

import android.app.Activity;
import android.provider.Settings;

public class DeviceID {

	public static String getID( Activity activity ) {
		return Settings.Secure.getString( activity.getContentResolver(), Settings.Secure.ANDROID_ID );
	}
}
