/*
 * A WebView subclass that only passes its context to WebView's constructor.
 */
package com.lormetia.ejecta;

import android.content.Context;
import android.webkit.WebView;

public class EjectaWebView extends WebView {

    public EjectaWebView(Context context) {
        super(context);
    }
}
