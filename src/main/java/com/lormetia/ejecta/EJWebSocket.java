/*
 * Links native code to WebSocket connections. createWebsocket parses a URL, builds an EJWebSocket
 * whose client starts connecting, and registers it in the static websockets map under the id the
 * caller chose. clientSend and clientClose look that id up and act on its client. Each open, text
 * message, close and error event is posted to currentActivity's UI thread and passed to a native
 * method with the socket's id. currentActivity must be set before any socket is created, since the
 * constructor and every callback call it.
 */
package com.lormetia.ejecta;

import android.app.Activity;
import android.util.Log;

import com.codebutler.android_websockets.WebSocketClient;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

public class EJWebSocket {

    URI uri;

    private Thread creatorThread;
    private String TAG = "WEBSOCKET";

    int id;

    WebSocketClient webSocketClient;

    /**
     * Keyed by the id given to createWebsocket, and a repeated id replaces the earlier entry.
     */
    public static HashMap<Integer, EJWebSocket> websockets = new HashMap<Integer, EJWebSocket>();

    public native void nativeTriggerMessageEvent(int id,String msg);

    public native void nativeTriggerOpenEvent(int id);

    public native void nativeTriggerCloseEvent(int id);

    public native void nativeTriggerErrorEvent(int id, String what);

    public static Activity currentActivity;

    public EJWebSocket(URI _uri, int _id) {

        this.id = _id;

        // Captured so the runnables inside the anonymous listener can call the native methods on
        // this instance.
        final EJWebSocket socket = this;

        webSocketClient = new WebSocketClient(_uri, new WebSocketClient.Listener() {

            @Override
            public void onConnect() {
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        socket.nativeTriggerOpenEvent(id);
                    }
                });
            }

            @Override
            public void onMessage(final String message) {
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        socket.nativeTriggerMessageEvent(id, message);
                    }
                });
            }

            @Override
            public void onMessage(byte[] data) {

            }

            @Override
            public void onDisconnect(int code, String reason) {
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        socket.nativeTriggerCloseEvent(id);
                    }
                });
            }

            @Override
            public void onError(final Exception error) {
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Native code receives only the exception's toString text, not the
                        // exception itself.
                        socket.nativeTriggerErrorEvent(id, error.toString());
                    }
                });
            }

        }, null);

        // Connecting is posted to the UI thread. If the constructor is already on that thread, the
        // call runs at once.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webSocketClient.connect();
            }

        });
    }

    /**
     * A malformed url is only logged, and no socket is built.
     */
    public static void createWebsocket(String url, int id) {

        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }

        Log.d("WEBSOCKET", "creating new WEBSOCKET with url " + url);

        EJWebSocket newSocket = new EJWebSocket(uri, id);
        websockets.put(id, newSocket);

    }

    /**
     * The id must have been registered by a successful createWebsocket call. Otherwise the lookup
     * yields null and the send throws a NullPointerException.
     */
    public static void clientSend(String msg, int id) {
        EJWebSocket ws = websockets.get(id);
        ws.webSocketClient.send(msg);
    }

    /**
     * Disconnects but leaves the map entry, so the id stays registered.
     */
    public static void clientClose(int id) {
        EJWebSocket ws = websockets.get(id);

        ws.webSocketClient.disconnect();
    }

}
