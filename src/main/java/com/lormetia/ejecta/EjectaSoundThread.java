/*
 * Takes items from the sounds queue one at a time, blocking in take until one arrives. A play
 * request starts on the shared SoundPool, and the returned stream ID is stored in soundStreams at
 * the sound ID's index. A stop item releases the pool and ends the thread, and an interrupt also
 * ends it.
 */
package com.lormetia.ejecta;

import android.media.SoundPool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class EjectaSoundThread extends Thread {

    public BlockingQueue<EjectaSoundItem> sounds = new LinkedBlockingQueue<EjectaSoundItem>();
    public boolean stop = false;
    private SoundPool soundPool;
    private int[] soundStreams;

    public EjectaSoundThread(SoundPool soundPool, int[] soundStreams) {
        this.soundPool = soundPool;
        this.soundStreams = soundStreams;
    }


    public void unloadSound(int soundID) {
    }

    public void run() {

        try {
            while (!stop) {
                EjectaSoundItem item = sounds.take();

                if (item.stop) {
                    stop = true;
                    soundPool.release();
                    return;
                } else if (item.soundID > -1) {
                    soundStreams[item.soundID] = soundPool.play(item.soundID, item.volume, item.volume, 1, item.loopCount, item.pitch);
                }
            }
        } catch (InterruptedException e) {
        }
    }


}
