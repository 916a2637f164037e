/*
 * Forwards each received message's sender and data bundle to the GCMManager instance got with the
 * application context.
 */
package co.mobiwise.fastgcm;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

public class GCMListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        GCMManager.getInstance(getApplicationContext()).onMessage(from, data);
    }
}
