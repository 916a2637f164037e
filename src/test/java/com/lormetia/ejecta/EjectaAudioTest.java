/*
 * Starts the app and reaches EjectaAudio's private static sound thread by reflection. It then
 * checks that a sound in assets loads to an id other than -1 while a missing file gives -1, that
 * play and pause leave the thread running, and that destroying the activity ends the thread and
 * empties its sound map.
 */
package com.lormetia.ejecta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import se.calsatec.drivkraft.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class EjectaAudioTest {

	@Test
	public void soundsLoadFromAssetsPlayOnTheSoundThreadAndTheThreadEndsOnRelease() throws Exception {
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		// The field is private, so reflection is the only way to hold the thread and later join
		// it.
		Field field = EjectaAudio.class.getDeclaredField("soundThread");
		field.setAccessible(true);
		EjectaSoundThread soundThread = (EjectaSoundThread) field.get(null);

		int soundID = EjectaAudio.loadSound("beep.ogg");
		assertNotEquals(-1, soundID);
		assertEquals(-1, EjectaAudio.loadSound("missing.ogg"));
		EjectaAudio.playSound(soundID, 0.5f, true, 1f);
		EjectaAudio.pauseSound(soundID);
		assertTrue(soundThread.isAlive());

		app.destroy();
		soundThread.join(5000);
		assertFalse(soundThread.isAlive());
		assertTrue(soundThread.sounds.isEmpty());
	}
}
