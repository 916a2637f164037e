/*
 * Persists values as Java-serialised objects in app-private files, one file per key, named key
 * plus ".data"; init must supply the context first. Reads return null or a default (false, 0) when
 * the file is missing, unreadable or holds another type. Write errors are logged rather than
 * thrown. Notification IDs are kept under one key as a comma-separated string and converted to and
 * from a list of Integers.
 */
package com.lormetia.ejecta;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;

public class StorageManager {
	private static Context context;

	public static void init( Context init ) {
		context = init;
	}
	
	private static String getFilenameForKey( String key ) {
		// For example, key "NOTIFICATION_IDS" maps to the file "NOTIFICATION_IDS.data".
		return key + ".data";
	}
	
	public static Object getObjectForKey( String key ) {
		Object obj = null;
		// try-with-resources closes the file on every path. A missing file is silently treated as
		// no value and returns null.
		try( FileInputStream fis = context.openFileInput( getFilenameForKey(key) ) ) {
			ObjectInputStream ois = new ObjectInputStream(fis);
			obj = ois.readObject();
			ois.close();
		}	
		catch( FileNotFoundException e ) {}
		catch( IOException e ) { Log.e("StorageManager", "Read: IOException"); e.printStackTrace(); }
		catch( ClassNotFoundException e ) { Log.e("StorageManager", "Read: ClassNotFoundException"); e.printStackTrace(); }
		
		return obj;
	}
	
	public static void setObjectForKey( String key, Object obj ) {
		// MODE_PRIVATE replaces any existing file for the key, so each write stores exactly one
		// object.
		try( FileOutputStream fos = context.openFileOutput( getFilenameForKey(key), Context.MODE_PRIVATE ) ) {
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(obj);
			oos.close();
		}
		catch( NotSerializableException e ) {
			Log.e("StorageManager", "Write: Failed to serialize!");
			e.printStackTrace();
		}
		catch( FileNotFoundException e ) {
			Log.e("StorageManager", "Write: FileNotFoundException");
			e.printStackTrace();
		}
		catch( IOException e ) {
			Log.e("StorageManager", "Write: IOException");
			e.printStackTrace();
		}
	}
	
	public static void clearKey( String key ) {
		Log.d("StorageManager","DELETE: " + key );
		context.deleteFile(getFilenameForKey(key));
	}
	
	public static boolean getBooleanForKey( String key ) {
		Object obj = getObjectForKey(key);
		if( obj != null && obj instanceof Boolean ) {
			return ((Boolean)obj).booleanValue();
		}
		return false;
	}
	
	public static void setBooleanForKey( String key, boolean value ) {
		setObjectForKey(key, value);
	}
	public static void setIntegerForKey( String key, int value ) {
		setObjectForKey(key, value);
	}
	
	public static int getIntegerForKey(String key) {
		Object obj = getObjectForKey(key);
		// A missing or non-Integer value reads as 0, which is why NotificationManager's counter
		// starts at 0.
		if( obj != null && obj instanceof Integer ) {
			return ((Integer)obj).intValue();
		}
		return 0;
	}
	
	/* Helper for retrieving Integer List from String list */
	public static List<Integer> getNotificationIDs() {
		String str_ids = (String)getObjectForKey("NOTIFICATION_IDS");

		// StringUtils.split returns null for null input, which gives an empty list. It merges
		// adjacent commas, so "3,,5" yields [3, 5].
		String arr_ids[] = StringUtils.split(str_ids, ',');
		List<Integer> int_ids = new Vector<Integer>();
		if( arr_ids == null ) {
			return int_ids;
		}
		for( String id : arr_ids ) {
			if( id.length() > 0 ) {
				int_ids.add( Integer.valueOf(id) );
			}
		}
		return int_ids;
	}
	
	public static void setNotificationIDs( List<Integer> int_ids ) {
		// Joins the IDs with commas, so [3, 5, 7] becomes "3,5,7" and an empty list becomes an
		// empty string, which reads back as an empty list.
		StringBuffer str_ids = new StringBuffer();
		for( int i = 0; i < int_ids.size(); i++ ) {
			if( i > 0 ) {
				str_ids.append(',');
			}
			Integer id = int_ids.get(i);
			str_ids.append(id.toString());
		}
		setObjectForKey("NOTIFICATION_IDS", str_ids.toString() );
	}
}
