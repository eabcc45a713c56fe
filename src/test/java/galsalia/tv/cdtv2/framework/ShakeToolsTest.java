/*
 * Checks ShakeTools with readings sent through the shadow sensor service. Small movements give no
 * callback, the jerks of one shake give a single callback, registering twice leaves one listener,
 * and unregistering stops the callbacks. The second test checks that FirestLoaddingActivity
 * swallows Back, ignores shakes while paused, and on a shake starts an activity flagged isFirst
 * and finishes.
 */
package galsalia.tv.cdtv2.framework;

import static galsalia.tv.cdtv2.TestHelp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShakeToolsTest {
	@Before
	public void setUp() {
		// The accelerometer has to exist before any listener registers, so the code under test
		// finds one.
		accelerometer();
	}

	@Test
	public void oneCallPerShake_registeringTwiceKeepsOneListener() {
		// A one-element array, so the lambda can change the count.
		final int[] calls = { 0 };
		ShakeTools tools = new ShakeTools(RuntimeEnvironment.getApplication());
		tools.setOnShakeListener(() -> calls[0]++);
		tools.registerSensorListener();
		tools.registerSensorListener();
		assertEquals(1, shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).getListeners().size());
		send(REST, new float[] { 1, 0.5f, 9.6f });
		assertEquals("small movements are no shake", 0, calls[0]);
		shake();
		// Sent right after shake() with no clock advance, these readings belong to the same shake
		// and must not add a call.
		send(JERK, REST);
		assertEquals("the jerks of one shake give one call", 1, calls[0]);
		shake();
		assertEquals(2, calls[0]);
		tools.unregisterSensorListener();
		// After unregistering there is no listener left to receive this shake.
		shake();
		assertEquals(2, calls[0]);
	}

	@Test
	public void firstLoading_shakeOpensWelcomeAndCloses_backIgnored_notWhilePaused() {
		ActivityController<FirestLoaddingActivity> c = Robolectric.buildActivity(FirestLoaddingActivity.class).setup();
		FirestLoaddingActivity a = c.get();
		assertTrue("Back ignored", a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
		// While the activity is paused, a shake must start nothing.
		c.pause();
		shake();
		assertNull(shadowOf(a).getNextStartedActivity());
		c.resume();
		shake();
		assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("isFirst", false));
		assertTrue(a.isFinishing());
	}
}
