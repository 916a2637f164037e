/*
 * Runs a local echo server and drives EJWebSocket's static calls against it, while
 * ShadowEJWebSocket records each event the engine would receive. Events arrive on the main looper,
 * so awaitEvents idles it between waits, then compares the record and clears it, so each step
 * checks only its own events.
 */
package com.lormetia.ejecta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import se.calsatec.drivkraft.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEJWebSocket.class)
public class EJWebSocketTest {

	/** Idles the main looper, where the sockets' events arrive, until the engine has seen them all. */
	private void awaitEvents( String... expected ) throws InterruptedException {
		// Gives up after 200 rounds of 25 ms, about five seconds, and leaves the assertion below
		// to report whatever arrived.
		for( int i = 0; i < 200 && ShadowEJWebSocket.events.size() < expected.length; i++ ) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList(expected), ShadowEJWebSocket.events);
		ShadowEJWebSocket.events.clear();
	}

	@Test
	public void openMessageCloseAndErrorReachTheEngineUnderTheSocketsId() throws Exception {
		final CountDownLatch started = new CountDownLatch(1);
		// Port 0 lets the system choose a free port, which getPort reads back later; each text
		// message is sent straight back.
		WebSocketServer echo = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
			public void onStart() { started.countDown(); }
			public void onOpen( WebSocket conn, ClientHandshake handshake ) {}
			public void onMessage( WebSocket conn, String message ) { conn.send(message); }
			public void onClose( WebSocket conn, int code, String reason, boolean remote ) {}
			public void onError( WebSocket conn, Exception error ) {}
		};
		echo.start();
		// Waits until the server is listening before any client connects.
		assertTrue(started.await(10, TimeUnit.SECONDS));
		Robolectric.buildActivity(MainActivity.class).setup();
		// Starts the record empty, so the first check sees only socket 1's events.
		ShadowEJWebSocket.events.clear();

		EJWebSocket.createWebsocket("ws://127.0.0.1:" + echo.getPort(), 1);
		awaitEvents("1 open");
		EJWebSocket.createWebsocket("ws://127.0.0.1:" + echo.getPort(), 2);
		awaitEvents("2 open");
		EJWebSocket.clientSend("hej", 2);
		awaitEvents("2 message hej");
		EJWebSocket.clientClose(2);
		awaitEvents("2 close");

		// Binding and then closing a socket gives a port with nothing listening, so the connection
		// fails and socket 3 reports an error followed by a close.
		ServerSocket unused = new ServerSocket(0);
		unused.close();
		EJWebSocket.createWebsocket("ws://127.0.0.1:" + unused.getLocalPort(), 3);
		awaitEvents("3 error", "3 close");
		echo.stop();
	}
}
