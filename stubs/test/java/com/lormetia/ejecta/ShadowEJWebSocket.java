/*
 * Stand-in for the native script engine's side of EJWebSocket: a Robolectric shadow whose native
 * trigger methods record each event with its socket id, in the order the engine would receive them.
 */
package com.lormetia.ejecta;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(EJWebSocket.class)
public class ShadowEJWebSocket {

    public static final List<String> events = new CopyOnWriteArrayList<String>();

    @Implementation
    public void nativeTriggerOpenEvent(int id) {
        events.add(id + " open");
    }

    @Implementation
    public void nativeTriggerMessageEvent(int id, String msg) {
        events.add(id + " message " + msg);
    }

    @Implementation
    public void nativeTriggerCloseEvent(int id) {
        events.add(id + " close");
    }

    @Implementation
    public void nativeTriggerErrorEvent(int id, String what) {
        events.add(id + " error");
    }
}
