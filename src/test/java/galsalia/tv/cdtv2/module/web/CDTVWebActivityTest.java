/*
 * Opens CDTVWebActivity with "title" and "url" extras. It checks that the title lands in the
 * header text view, that the web view loads exactly that url, and that tapping the header's left
 * image finishes the activity.
 */
package galsalia.tv.cdtv2.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import galsalia.tv.cdtv2_2.R;

@RunWith(RobolectricTestRunner.class)
public class CDTVWebActivityTest {

	@Test
	public void loadsTheUrlUnderTheTitleAndBackCloses() {
		Activity a = Robolectric.buildActivity(CDTVWebActivity.class, new Intent()
				.putExtra("title", "规则说明").putExtra("url", "http://w/info")).setup().get();
		assertEquals("规则说明", ((TextView) a.findViewById(R.id.tv_head_view_title)).getText().toString());
		// The shadow reports the URL the WebView was last asked to load, so the check needs no
		// page to be fetched.
		assertEquals("http://w/info", shadowOf((WebView) a.findViewById(R.id.cdtv_web_view)).getLastLoadedUrl());
		a.findViewById(R.id.iv_head_view_left_pic).performClick();
		assertTrue(a.isFinishing());
	}
}
