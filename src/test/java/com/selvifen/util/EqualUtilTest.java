/*
 * Checks that a push bundle matches a route only when its r_id string equals the given id exactly,
 * and that an empty or null bundle never matches.
 */
package com.selvifen.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Bundle;

@RunWith(RobolectricTestRunner.class)
public class EqualUtilTest {
	@Test
	public void onlyAPushAboutTheSameRouteMatches() {
		Bundle bundle = new Bundle();
		bundle.putString("r_id", "42");
		assertTrue(EqualUtil.isEqual(bundle, "42"));
		// "4" is a prefix of "42" but must still fail, so a partial match is not enough.
		assertFalse(EqualUtil.isEqual(bundle, "4"));
		assertFalse(EqualUtil.isEqual(new Bundle(), null));
		assertFalse(EqualUtil.isEqual(null, "42"));
	}
}
