/*
 * Stores a string, an int and a string list through PreferencesService, then overwrites the
 * string. It reads all of them back from a second getInstance call, expecting the last write and
 * the list's order to hold.
 */
package com.selvifen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesServiceTest {
	@Test
	public void valuesComeBackAsStored() {
		PreferencesService prefs = PreferencesService.getInstance(RuntimeEnvironment.getApplication());
		// Before any write, a missing string reads as "" and the int as zero or less.
		assertEquals("", prefs.getString("session_id"));
		assertTrue(prefs.getInt("is_push_music") <= 0);
		prefs.putString("session_id", "abc");
		prefs.putInt("is_push_music", 3);
		prefs.putStringList("place_list", new ArrayList<String>(Arrays.asList("家", "公司", "健身房")));
		prefs.putString("session_id", "def");
		PreferencesService again = PreferencesService.getInstance(RuntimeEnvironment.getApplication());
		assertEquals("def", again.getString("session_id"));
		assertEquals(3, again.getInt("is_push_music"));
		assertEquals(Arrays.asList("家", "公司", "健身房"), again.getStringList("place_list"));
	}
}
