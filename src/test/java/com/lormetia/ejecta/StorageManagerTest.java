/*
 * Checks StorageManager's defaults for unset keys, then writes an object, a boolean, an integer
 * and an id list. After a second activity setup it reads them all back, showing that the values
 * outlast a new start, and finally checks that clearing a key turns its object back into null.
 */
package com.lormetia.ejecta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import se.calsatec.drivkraft.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StorageManagerTest {

	@Test
	public void valuesSurviveANewInitAndMissingKeysReadAsNullFalseAndZero() {
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(StorageManager.getObjectForKey("name"));
		assertFalse(StorageManager.getBooleanForKey("sound"));
		assertEquals(0, StorageManager.getIntegerForKey("level"));
		assertTrue(StorageManager.getNotificationIDs().isEmpty());
		StorageManager.setObjectForKey("name", "Kalle");
		StorageManager.setBooleanForKey("sound", true);
		StorageManager.setIntegerForKey("level", 7);
		StorageManager.setNotificationIDs(Arrays.asList(3, 4, 7));

		// Setting up a second activity starts the app again, so the reads below show what was
		// stored rather than what lived in the first activity.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("Kalle", StorageManager.getObjectForKey("name"));
		assertTrue(StorageManager.getBooleanForKey("sound"));
		assertEquals(7, StorageManager.getIntegerForKey("level"));
		assertEquals(Arrays.asList(3, 4, 7), StorageManager.getNotificationIDs());
		StorageManager.clearKey("name");
		assertNull(StorageManager.getObjectForKey("name"));
	}
}
