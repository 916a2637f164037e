package com.lormetia.ejecta;

import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;

/**
 * The display name of the phone owner's profile, or the device's model name when there is none.
 */
public class OwnerInfo {

	/**
	 * Stays Build.MODEL when the query gives no cursor, no row, or a null name.
	 */
	public String name = Build.MODEL;

	public OwnerInfo( Activity activity ) {
		Cursor cursor = activity.getContentResolver().query( ContactsContract.Profile.CONTENT_URI,
				new String[] { ContactsContract.Profile.DISPLAY_NAME }, null, null, null );
		if( cursor != null ) {
			if( cursor.moveToFirst() && cursor.getString(0) != null ) {
				name = cursor.getString(0);
			}
			// Closed only here, so a null cursor needs no close.
			cursor.close();
		}
	}
}
