/*
 * Each test sets up a fresh MainActivity, finds its frame layout under the content view, and calls
 * StickyEjecta's statics as the engine would. It then checks views, started intents, dialogs, the
 * soft keyboard or logs. nextStarted idles the main looper before taking the next started intent.
 * ContactsProvider is registered under the contacts authority, so queries for the owner's name or
 * a picked number return a chosen value.
 */
package se.calsatec.drivkraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.lormetia.ejecta.EJWebSocket;
import com.lormetia.ejecta.StickyEjecta;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The engine's calls, made through StickyEjecta's statics on the started app.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private ViewGroup layout;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// setContentView placed the frame layout as the content view's first child.
		layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Returns the first child of the given type, or null; because EditText is a View too, asking
	 * for View returns the text field rather than the splash.
	 */
	private <T extends View> T view( Class<T> type ) {
		for( int i = 0; i < layout.getChildCount(); i++ ) {
			if( type.isInstance(layout.getChildAt(i)) ) {
				return type.cast(layout.getChildAt(i));
			}
		}
		return null;
	}

	private Intent nextStarted() {
		// Idles the main looper first, so any posted work, such as a dialog item's click, has run
		// before the intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startSetsTheBridgeGoingAndShowsTheSplashUntilRemoved() {
		assertSame(activity, StickyEjecta.currentActivity);
		assertSame(activity, EJWebSocket.currentActivity);
		// The splash is the only plain View and was added last, so it sits on top; once it is
		// removed, the back button is last.
		assertEquals(View.class, layout.getChildAt(layout.getChildCount() - 1).getClass());
		StickyEjecta.removeSplashScreen();
		assertEquals(Button.class, layout.getChildAt(layout.getChildCount() - 1).getClass());
	}

	@Test
	public void browserShowsOverTheGameWithItsBackButtonAndCloses() {
		WebView webView = view(WebView.class);
		Button back = view(Button.class);
		StickyEjecta.preloadWebView("https://example.com/a");
		assertEquals("https://example.com/a", shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.GONE, webView.getVisibility());
		// Same URL as the preload, so the page is only shown, and slider true makes the back
		// button visible.
		StickyEjecta.openWebView("https://example.com/a", true);
		assertEquals(View.VISIBLE, webView.getVisibility());
		assertEquals("Tillbaka", back.getText().toString());
		back.performClick();
		assertEquals(View.GONE, webView.getVisibility());
		assertEquals(View.GONE, back.getVisibility());
		// A new URL is loaded, and slider false keeps the back button hidden.
		StickyEjecta.openWebView("https://example.com/b", false);
		assertEquals("https://example.com/b", shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, webView.getVisibility());
		assertEquals(View.GONE, back.getVisibility());
		StickyEjecta.closeWebView();
		assertEquals(View.GONE, webView.getVisibility());
	}

	@Test
	public void linksOpenAndFallBackWhenNothingHandlesTheUri() {
		StickyEjecta.openExternalUrl("https://example.com/");
		assertEquals("https://example.com/", nextStarted().getDataString());
		// With no handler for the game: scheme, the fallback URL opens; once a resolver entry is
		// added below, the app URI itself opens.
		StickyEjecta.openAppOrUrl("game://open", "https://example.com/fallback");
		assertEquals("https://example.com/fallback", nextStarted().getDataString());
		Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open"));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(app, new ResolveInfo());
		StickyEjecta.openAppOrUrl("game://open", "https://example.com/fallback");
		assertEquals("game://open", nextStarted().getDataString());
	}

	@Test
	public void vibrateVibratesThePhone() {
		StickyEjecta.vibrate();
		assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void exitFinishesTheActivity() {
		StickyEjecta.exitApp();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void keyboardShowsAndHidesForTheTextFieldTheEngineReadsAndSets() {
		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		StickyEjecta.setTextValue("Kalle");
		assertEquals("Kalle", StickyEjecta.getTextValue());
		StickyEjecta.showKeyboard();
		// Focus has to reach the one-pixel EditText before the soft input counts as visible.
		assertTrue(view(EditText.class).isFocused());
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		StickyEjecta.hideKeyboard();
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void deviceNameIsTheOwnersOrTheModelAndUdidIsTheAndroidId() {
		// With no contacts provider registered, the profile query yields no name, so the model
		// name is used.
		assertEquals(Build.MODEL, StickyEjecta.getDeviceName());
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		// Set after registering; the provider reads this static on each query, so the next call
		// sees it.
		ContactsProvider.value = "Anna";
		assertEquals("Anna", StickyEjecta.getDeviceName());
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", StickyEjecta.getUdid());
	}

	@Test
	public void pickedContactsNumberBecomesTheTextValue() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		// The provider answers the picked-number query with this value in the number column.
		ContactsProvider.value = "0701234567";
		StickyEjecta.getContactUI();
		Intent pick = nextStarted();
		// The picker asks for phone entries, not whole contacts, so its result points at a row
		// that holds a number.
		assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());
		// A cancelled result with no data must leave the field empty.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", StickyEjecta.getTextValue());
		// Any URI under the phone table works, because the provider returns the same row for every
		// query.
		Intent picked = new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7"));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0701234567", StickyEjecta.getTextValue());
	}

	@Test
	public void sendMessageOpensTheSmsComposer() {
		StickyEjecta.sendMessage("0701234567", "Kom och spela!");
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:0701234567", sms.getDataString());
		assertEquals("Kom och spela!", sms.getStringExtra("sms_body"));
	}

	@Test
	public void shareOpensTheChosenPageOrCancels() {
		StickyEjecta.share("Spela", "https://example.com/");
		assertEquals("Dela", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Item 0 opens the first share page with only the encoded URL; item 1 sends the text and
		// URL joined by a space, as the %20 shows.
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=https%3A%2F%2Fexample.com%2F", nextStarted().getDataString());
		StickyEjecta.share("Spela", "https://example.com/");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("https://twitter.com/intent/tweet?text=Spela%20https%3A%2F%2Fexample.com%2F", nextStarted().getDataString());
		StickyEjecta.share("Spela", "https://example.com/");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button closes the dialog without starting any activity.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertNull(nextStarted());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void leaderboardKeepsItsBestScoreAndShowsIt() {
		StickyEjecta.reportScore("veckans", 120);
		// The lower second score is dropped, so the dialog still shows 120.
		StickyEjecta.reportScore("veckans", 80);
		StickyEjecta.showHighscores("veckans");
		assertEquals("veckans", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("120", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void analyticsEventReachesTheStandInWithItsFourValues() {
		StickyEjecta.gaTrack("spel", "start", "bana 1", 2.5f);
		// The logged message joins the four values with " / " and prints the float as 2.5.
		assertEquals("spel / start / bana 1 / 2.5", ShadowLog.getLogsForTag("GA").get(0).msg);
	}

	/** Answers every query with one row that holds value in each column asked for. */
	public static class ContactsProvider extends ContentProvider {
		/**
		 * Static, so tests can set it without a handle on the provider instance that Robolectric
		 * creates.
		 */
		static String value;

		public boolean onCreate() { return true; }

		public Cursor query( Uri uri, String[] projection, String selection, String[] args, String order ) {
			// Columns follow the caller's projection, so one value answers both the display-name
			// query and the phone-number query.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { value });
			return cursor;
		}

		public String getType( Uri uri ) { return null; }

		public Uri insert( Uri uri, ContentValues values ) { return null; }

		public int delete( Uri uri, String selection, String[] args ) { return 0; }

		public int update( Uri uri, ContentValues values, String selection, String[] args ) { return 0; }
	}
}
