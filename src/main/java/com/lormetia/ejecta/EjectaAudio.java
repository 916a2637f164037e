/*
 * Plays sounds from assets through one shared SoundPool. init must run first, because it sets the
 * context, the asset manager, the pool and a started EjectaSoundThread. loadSound returns a pool
 * sound ID, or -1 on failure, and playSound and pauseSound ignore -1. playSound queues each
 * request for the sound thread. That thread records each stream ID in soundStreams, where
 * pauseSound reads it.
 */
package com.lormetia.ejecta;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

public class EjectaAudio {

    private static EjectaSoundThread soundThread;
    private static int[] soundStreams;
    private static Context context;
    private static AssetManager aMan;
    private static SoundPool soundPool;

    public static void init(Context con) {
        context = con;
        aMan = context.getAssets();

        soundStreams = new int[256];
        // Allows at most 10 streams at once on the music stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);

        soundThread = new EjectaSoundThread(soundPool, soundStreams);
        soundThread.start();
    }

    public static int loadSound(String src) {
        AssetFileDescriptor fd;
        int soundID = -1;

        try {
            // Source paths are resolved under the App/ folder of the assets.
            fd = aMan.openFd("App/"+src);

            // Add a new sound
            soundID = soundPool.load(fd, 1);
            fd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return soundID;
    }

    public static void playSound(int soundID, float volume, boolean loop, float pitch) {

        if (soundID != -1) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Scales by the device's music volume: level 5 of max 15 with volume 0.9 gives
            // 5/15*0.9 = 0.3.
            float volumeFinal = (actualVolume / maxVolume)*volume;

            // A loop count of -1 makes SoundPool repeat forever, and 0 plays once.
            soundThread.sounds.add(new EjectaSoundItem(soundID, volumeFinal, (loop ? -1 : 0), pitch));
        }

    }

    public static void pauseSound(int soundID) {
        if (soundID != -1) {
            // Stops the last stream started for this ID. The ID must be below 256, the size of
            // soundStreams.
            soundPool.stop(soundStreams[soundID]);
        }
    }

    public static void release() {

        // Queues a stop marker; sounds queued before it still play, then the thread releases the pool and ends.
        soundThread.sounds.add(new EjectaSoundItem(true));
    }
}
