package galsalia.tv.cdtv2.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;

import org.robolectric.RuntimeEnvironment;

import galsalia.tv.cdtv2.TestHelp;
import galsalia.tv.cdtv2.module.yaoqianshu.YaoqianshuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeToolsTest {

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
	}

	/** Gives the device an accelerometer (before the screen under test is created). */
	public static void accelerometer() {
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** Accelerometer readings as the phone sends them. */
	static void send(float[]... readings) {
		Sensor s = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		for (float[] v : readings)
			shadowOf(sensors()).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(s).setValues(v).build());
	}

	/** One shake after a pause: at rest, a jerk, at rest again. */
	public static void shake() {
		TestHelp.advance(2000);
		send(new float[] { 0, 0, 9.8f }, new float[] { 18, 14, 9.8f }, new float[] { 0, 0, 9.8f });
	}

	@Before
	public void setUp() {
		accelerometer();
	}

	@Test
	public void oneCallPerShake_registeringTwiceKeepsOneListener() {
		final int[] calls = { 0 };
		ShakeTools tools = new ShakeTools(RuntimeEnvironment.getApplication());
		tools.setOnShakeListener(() -> calls[0]++);
		tools.registerSensorListener();
		tools.registerSensorListener();
		assertEquals(1, shadowOf(sensors()).getListeners().size());

		send(new float[] { 0, 0, 9.8f }, new float[] { 1, 0.5f, 9.6f });
		assertEquals("small movements are no shake", 0, calls[0]);
		shake();
		send(new float[] { 17, 12, 9.8f }, new float[] { 0, 0, 9.8f });
		assertEquals("the jerks of one shake give one call", 1, calls[0]);
		shake();
		assertEquals(2, calls[0]);

		tools.unregisterSensorListener();
		assertTrue(shadowOf(sensors()).getListeners().isEmpty());
		shake();
		assertEquals(2, calls[0]);
	}

	@Test
	public void firstLoading_shakeOpensWelcomeAndCloses_backIgnored() {
		FirestLoaddingActivity a = Robolectric.buildActivity(FirestLoaddingActivity.class).setup().get();
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(a.isFinishing());
		shake();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(YaoqianshuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isFirst", false));
		assertTrue(a.isFinishing());
		shake();
		assertNull("no second welcome", shadowOf(a).getNextStartedActivity());
	}
}
