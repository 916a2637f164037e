package com.lormetia.ejecta;

/**
 * One queued request for the sound thread: either a play request with volume, loop count and
 * pitch, or a stop marker.
 */
public class EjectaSoundItem {

    public int soundID;
    public float volume;
    public boolean stop = false;
    public int loopCount;
    public float pitch;

    public EjectaSoundItem(int sound_id, float vol, int loop, float _pitch) {
        this.soundID = sound_id;
        this.volume = vol;
        // Caps pitch at 2.
        this.pitch = _pitch > 2 ? 2 : _pitch;
        this.loopCount = loop;

    }

    public EjectaSoundItem(boolean stopsound) {
        this.stop = stopsound;
    }
}
