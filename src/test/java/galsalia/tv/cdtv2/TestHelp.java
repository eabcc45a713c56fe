/*
 * Robolectric helpers shared by the tests. waitFor gives worker threads real time while it keeps
 * running the main looper's queued tasks. advance moves the paused main looper's clock forward.
 * accelerometer, send and shake feed readings through the shadow SensorManager to whatever
 * listeners the code under test has registered. accelerometer must run before that code registers,
 * because send looks up the default accelerometer each time.
 */
package galsalia.tv.cdtv2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Shared by the tests: waits on worker threads while idling the main looper; shakes. */
public final class TestHelp {
	/**
	 * Readings in m/s²: REST has gravity on z only, and JERK adds 18 on x and 14 on y, a large
	 * change from REST.
	 */
	public static final float[] REST = { 0, 0, 9.8f }, JERK = { 18, 14, 9.8f };

	private TestHelp() {
	}

	/** Idles the main looper until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		// Uses wall-clock time because worker threads run in real time, while the looper clock
		// only moves when it is told to.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Idling first delivers anything the workers posted before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			try {
				// The short sleep leaves the workers time to run; an interrupt is flagged again
				// rather than dropped, and the loop keeps going.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// Reached only when the deadline passes with the condition still false.
		fail("condition not reached in 10 s");
	}

	/** Moves the main looper's clock on, running what falls due. */
	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** Gives the device an accelerometer (before the screen under test is created). */
	public static void accelerometer() {
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** Sends these accelerometer readings to the registered listeners. */
	public static void send(float[]... readings) {
		for (float[] v : readings)
			shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(v).build());
	}

	/** One shake after a pause: at rest, a jerk, at rest again. */
	public static void shake() {
		// Moving the looper clock 2 s first puts time between this shake and any earlier readings.
		advance(2000);
		send(REST, JERK, REST);
	}
}
