/*
 * onCreate hands this activity to the socket, bridge, audio and notification helpers, then stacks
 * a frame layout with a one-pixel text field, a hidden web view, a hidden back button and a black
 * splash on top. The public methods are the calls the bridge interface asks for. Picking a contact
 * takes two steps: getContactUI starts the picker, and onActivityResult writes the chosen number
 * into the text field.
 */
package se.calsatec.drivkraft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lormetia.ejecta.EJWebSocket;
import com.lormetia.ejecta.EjectaAudio;
import com.lormetia.ejecta.EjectaWebView;
import com.lormetia.ejecta.NotificationManager;
import com.lormetia.ejecta.StickyEjecta;
import com.lormetia.ejecta.StorageManager;

/**
 * The app's start: sets the bridge going and answers the engine's calls that StickyEjecta hands on.
 * The engine calls from its own thread, so every method that touches a view does it on the UI thread.
 */
public class MainActivity extends Activity implements StickyEjecta.StickyEjectaEnabledApp {

	/**
	 * Request code that lets onActivityResult tell the contact picker's result apart from any
	 * other.
	 */
	private static final int PICK_CONTACT = 1;

	private FrameLayout layout;
	private EditText textInput;
	private EjectaWebView webView;
	private Button backButton;
	private View splash;
	/**
	 * URL last handed to the web view, so openBrowser can skip reloading a page that is already
	 * preloaded or shown.
	 */
	private String loadedUrl;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		EJWebSocket.currentActivity = this;
		StickyEjecta.init(this);
		EjectaAudio.init(this);
		NotificationManager.init(this);

		layout = new FrameLayout(this);
		// The text field the engine reads and sets; one pixel, under the splash, so it can take focus.
		textInput = new EditText(this);
		layout.addView(textInput, 1, 1);
		webView = new EjectaWebView(this);
		webView.setWebViewClient(new WebViewClient());
		webView.setVisibility(View.GONE);
		layout.addView(webView);
		backButton = new Button(this);
		backButton.setText("Tillbaka");
		backButton.setVisibility(View.GONE);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick( View view ) {
				closeWebView();
			}
		});
		layout.addView(backButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		splash = new View(this);
		splash.setBackgroundColor(Color.BLACK);
		// Added last, so it draws over every other child and covers the game until
		// removeSplashScreen takes it out.
		layout.addView(splash);
		setContentView(layout);
	}

	@Override
	protected void onDestroy() {
		EjectaAudio.release();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// A cancelled pick, or any other request, leaves the text field as it was.
		if( requestCode == PICK_CONTACT && resultCode == RESULT_OK ) {
			Cursor cursor = getContentResolver().query( data.getData(),
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null );
			if( cursor.moveToFirst() ) {
				// Only the first row's number is used; an empty result changes nothing.
				setTextValue(cursor.getString(0));
			}
			cursor.close();
		}
	}

	public void getContactUI() {
		startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), PICK_CONTACT);
	}

	public void sendMessage( String target, String content ) {
		// The smsto: scheme opens a messaging app addressed to target; for example, "123" gives
		// "smsto:123".
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + target));
		intent.putExtra("sms_body", content);
		startActivity(intent);
	}

	/**
	 * The leaderboard service needs a sign-in SDK that is not served, so each leaderboard's best
	 * score is kept in StorageManager.
	 */
	public void reportScore( String leaderboard, int score ) {
		// A missing key reads as 0, so the first positive score is stored and a lower or equal one
		// is dropped: 120 then 80 keeps 120.
		if( score > StorageManager.getIntegerForKey("HIGHSCORE_" + leaderboard) ) {
			StorageManager.setIntegerForKey("HIGHSCORE_" + leaderboard, score);
		}
	}

	/**
	 * The dialog's message is the best stored score, or 0 if none was reported.
	 */
	public void showHighscores( final String leaderboard ) {
		runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(MainActivity.this)
					.setTitle(leaderboard)
					.setMessage(String.valueOf(StorageManager.getIntegerForKey("HIGHSCORE_" + leaderboard)))
					.setPositiveButton(android.R.string.ok, null)
					.show();
			}
		});
	}

	public void shareFacebook( final String text, final String url ) {
		// Only url goes into the link, percent-encoded so ':' and '/' survive as a query value.
		StickyEjecta.openExternalUrl("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(url));
	}

	public void shareTwitter( final String text ) {
		StickyEjecta.openExternalUrl("https://twitter.com/intent/tweet?text=" + Uri.encode(text));
	}

	public void openBrowser( final String url, final boolean slider ) {
		runOnUiThread(new Runnable() {
			public void run() {
				// The same URL is not reloaded, so a page loaded by preloadBrowser shows at once
				// without starting over.
				if( !url.equals(loadedUrl) ) {
					loadedUrl = url;
					webView.loadUrl(url);
				}
				webView.setVisibility(View.VISIBLE);
				// slider decides whether the back button shows; without it, only closeWebView
				// hides the page.
				backButton.setVisibility(slider ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * Loads the page into the hidden web view and records the URL, so a later openBrowser only has
	 * to show it.
	 */
	public void preloadBrowser( final String url ) {
		runOnUiThread(new Runnable() {
			public void run() {
				loadedUrl = url;
				webView.loadUrl(url);
			}
		});
	}

	/**
	 * Hides the page and the button but keeps loadedUrl, so reopening the same URL does not reload
	 * it.
	 */
	public void closeWebView() {
		runOnUiThread(new Runnable() {
			public void run() {
				webView.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
			}
		});
	}

	public void showKeyboard() {
		runOnUiThread(new Runnable() {
			public void run() {
				// The field has to hold focus before the keyboard is asked for, because
				// showSoftInput acts on the focused view.
				textInput.requestFocus();
				((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
			}
		});
	}

	public void hideKeyboard() {
		runOnUiThread(new Runnable() {
			public void run() {
				((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textInput.getWindowToken(), 0);
			}
		});
	}

	public String getTextValue() {
		return textInput.getText().toString();
	}

	public void setTextValue( final String value ) {
		runOnUiThread(new Runnable() {
			public void run() {
				textInput.setText(value);
			}
		});
	}

	public void removeSplashScreen() {
		runOnUiThread(new Runnable() {
			public void run() {
				// With the splash gone, the views beneath it can be seen wherever they are
				// visible.
				layout.removeView(splash);
			}
		});
	}

	/**
	 * No analytics SDK is served here: this stand-in logs each event, with its four values, under
	 * the tag "GA".
	 */
	public void gaTrack( String cat, String action, String label, float value ) {
		Log.i("GA", cat + " / " + action + " / " + label + " / " + value);
	}
}
