/*
 * Static bridge that forwards calls to the single registered StickyEjectaEnabledApp, which must
 * also be an Activity because many methods cast it. init must be called before any other method;
 * it stores the app and initialises StorageManager with it. Most methods simply delegate to the
 * interface. The others use the Activity directly to start view intents, vibrate, finish, read the
 * owner name or device ID, and show a share chooser.
 */
package com.lormetia.ejecta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import java.util.List;

public class StickyEjecta {

	/**
	 * Shared by every static method. It is null until init runs, so any earlier call throws
	 * NullPointerException.
	 */
	public static StickyEjectaEnabledApp currentActivity;
	
	/**
	 * Implemented by the host screen. The casts to Activity here and in the methods below require
	 * the implementer to extend Activity.
	 */
	public interface StickyEjectaEnabledApp {
		public void getContactUI();
		public void sendMessage(String target, String content);
		public void reportScore(String leaderboard, int score);
		public void showHighscores(String leaderboard);
		public void shareFacebook( final String text, final String url );
		public void shareTwitter( final String text );
		public void openBrowser(String url, boolean slider);
		public void preloadBrowser(String url);
		public void closeWebView();
		public void showKeyboard();
		public void hideKeyboard();
		public String getTextValue();
		public void setTextValue(String value);
		public void removeSplashScreen(); 
		public void gaTrack(String cat, String action, String label, float value);
	}
	
	public static void init(StickyEjectaEnabledApp activity){
		currentActivity = activity;
		StorageManager.init((Activity)activity);
	}
	
	public static void openWebView(String url, boolean showBackButton){
		currentActivity.openBrowser(url, showBackButton);
	}
	
	public static void preloadWebView(String url){
		Log.d("test", "StickyEjecta PreloadWebView "+ url);
		currentActivity.preloadBrowser(url);
	}
	
	public static void closeWebView(){
		currentActivity.closeWebView();
	}

	/**
	 * Unlike openAppOrUrl, no handler check or fallback is done before starting the view intent.
	 */
	public static void openExternalUrl(String url){
		Activity c = (Activity)currentActivity;
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		c.startActivity(i);
	}
	
	/**
	 * Vibrates for 500 ms. Any exception, such as a null service or a missing permission, is
	 * swallowed, so the call then does nothing.
	 */
	public static void vibrate(){
		Activity c = (Activity)currentActivity;
		
		try{
		    Vibrator vib = (Vibrator)c.getSystemService(Context.VIBRATOR_SERVICE);
		    vib.vibrate(500);
		} catch (Exception e){}
	}
	
	/**
	 * finish closes only this activity, not other tasks of the process.
	 */
	public static void exitApp(){
		final Activity c = (Activity)currentActivity;
		 c.finish();
	}
	
	public static void showKeyboard(){
		currentActivity.showKeyboard();
	}
	
	public static void hideKeyboard(){
		currentActivity.hideKeyboard();
	}
	
	public static String getTextValue(){
		return currentActivity.getTextValue();
	}
	
	public static void setTextValue(String value){
		currentActivity.setTextValue(value);
	}
	
	public static String getDeviceName(){
		Activity c = (Activity)currentActivity;
		OwnerInfo ownerInfo = new OwnerInfo(c);
		return ownerInfo.name;
	}
	
	public static void getContactUI(){
		currentActivity.getContactUI();
	}
	
	public static void removeSplashScreen(){
		currentActivity.removeSplashScreen();
	}
	
	public static void share( final String text, final String url ) {
		final Activity c = (Activity)currentActivity;

		// The dialog must be built and shown on the UI thread, so the work is posted there in case
		// the caller runs on another thread.
		c.runOnUiThread(new Runnable() {
            public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder((Context)currentActivity);
				builder.setTitle( "Dela" )
					.setItems(
						new CharSequence[] { "Facebook", "Twitter" },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// which is the index into the items array. Facebook receives text
								// and url separately, while Twitter gets one string joined by a
								// space; for example, "Score 10" and "u" become "Score 10 u".
								switch(which) {
									case 0:
										currentActivity.shareFacebook( text, url );
										break;
									case 1:
										currentActivity.shareTwitter( text + " " + url );
										break;
									default:
										break;
								}
							}
						}
					).setNegativeButton("Avbryt", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).show();
			}
		});
	}
	
	public static String getUdid(){
		Activity c = (Activity)currentActivity;
		return DeviceID.getID(c);
	}

	public static void gaTrack( String cat, String action, String label, float value ) {
		currentActivity.gaTrack( cat, action, label, value );
	}
	
	public static void openAppOrUrl(String uri,String fallbackUrl){
		String url;
		final Activity c = (Activity)currentActivity;
		PackageManager pm = c.getPackageManager();
		
		Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(uri));
		    // MATCH_DEFAULT_ONLY lists only activities that accept this implicit view intent. A
		    // non-empty list means uri is opened; otherwise fallbackUrl is used.
		    List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		    boolean isIntentSafe = list.size() > 0;
		if(isIntentSafe){
		    //There is something on the phone which can handle that link
		    url = uri;
		}else{
		    //Nothing can handle the link, use the fallback url
		    url = fallbackUrl;
		}
		
		// The fallback is started without a handler check, so startActivity can still throw if
		// nothing handles it.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		c.startActivity(i);
	}

	public static void sendMessage(String number,String message){
		currentActivity.sendMessage(number, message);
	}
	
	public static void showHighscores( final String leaderboard ) {
		currentActivity.showHighscores(leaderboard);
	}

	public static void reportScore( final String leaderboard, final int score ) {
		currentActivity.reportScore(leaderboard, score);
	}
}
