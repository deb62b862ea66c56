/*
 * Builds CommonRatingBar from a Robolectric attribute set with two stars preselected. It checks
 * that tapping a star changes the count only when rateIsSelect is true.
 */
package com.selvifen.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.util.AttributeSet;

import com.comotech.vv.R;

@RunWith(RobolectricTestRunner.class)
public class CommonRatingBarTest {

	private CommonRatingBar bar(boolean clickable) {
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.rateSelectedIcon, "@drawable/vv_pingche_start")
				.addAttribute(R.attr.rateIsSelect, String.valueOf(clickable))
				.addAttribute(R.attr.rateDefaultSelected, "2").build();
		return new CommonRatingBar(RuntimeEnvironment.getApplication(), attrs);
	}

	@Test
	public void tapsRateOnlyWhenClickable() {
		CommonRatingBar rating = bar(true);
		assertEquals(2, rating.getSelectedNum());
		rating.getChildAt(3).performClick();
		// Tapping the child at index 3 gives 4, so the child at index i selects i + 1 stars.
		assertEquals(4, rating.getSelectedNum());

		CommonRatingBar fixed = bar(false);
		fixed.getChildAt(3).performClick();
		assertEquals(2, fixed.getSelectedNum());
	}
}
