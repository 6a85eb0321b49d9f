package com.nordetix.rcad.view.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void storeLinkOpensThePackageOfItsIdParameter() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The web store link becomes a market URI that keeps only the id parameter; "hl" is
		// dropped.
		assertTrue(Utils.enterPage("https://play.google.com/store/apps/details?id=com.example.app&hl=en", activity));
		assertEquals("market://details?id=com.example.app", shadowOf(activity).getNextStartedActivity().getDataString());
		// The package name ends at the next "&", so the referrer is not part of it.
		assertEquals("com.example.app", Utils.getPackageFormList("market://details?id=com.example.app&referrer=x%3Dy"));
	}
}
