/*
 * Turns accelerometer readings into shake callbacks: the two register methods bracket the period
 * of listening, and onSensorChanged compares each reading with the one before it. The previous
 * reading, whether there is one, and the time of the last reported shake are shared across events,
 * and only the listener set last is called.
 */
package galsalia.tv.cdtv2.framework;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇：listens to the accelerometer while registered and calls OnShake once for a shake, a
 * change of acceleration between two readings above SHAKE_THRESHOLD. Changes within QUIET_TIME
 * of the last shake belong to the same shake.
 */
public class ShakeTools implements SensorEventListener {
	private static final float SHAKE_THRESHOLD = 15f;
	private static final long QUIET_TIME = 1000;

	private SensorManager sensorManager;
	private Sensor sensor;
	private OnShakeListener onShakeListener;
	private boolean registered = false;
	private boolean hasLast = false;
	private float lastX, lastY, lastZ;
	private long lastShake = 0;

	public ShakeTools(Context context) {
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null)
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	/** Starts listening; a second call while registered changes nothing. */
	public void registerSensorListener() {
		if (registered || sensor == null)
			return;
		// Clearing the previous reading makes the first event after registering only prime the
		// comparison, so a reading from before an unregister is never compared with a fresh one.
		hasLast = false;
		// Taking the flag from the return value leaves it false when the system refuses the
		// listener, so a later call tries again.
		registered = sensorManager.registerListener(this, sensor,
				SensorManager.SENSOR_DELAY_GAME);
	}

	public void unregisterSensorListener() {
		if (!registered)
			return;
		sensorManager.unregisterListener(this);
		registered = false;
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (!registered)
			return;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float dx = x - lastX, dy = y - lastY, dz = z - lastZ;
		boolean first = !hasLast;
		hasLast = true;
		lastX = x;
		lastY = y;
		lastZ = z;
		// Example: readings (0, 0, 9.8) then (12, 0, -1) give a change of about 16.1, above 15, so
		// they count; the first reading after registering never does.
		if (first || Math.sqrt(dx * dx + dy * dy + dz * dz) < SHAKE_THRESHOLD)
			return;
		long now = SystemClock.elapsedRealtime();
		// The quiet window runs from the last reported shake, so steady shaking fires about once
		// per second; a lastShake of 0 means none yet.
		if (lastShake != 0 && now - lastShake < QUIET_TIME)
			return;
		lastShake = now;
		if (onShakeListener != null)
			onShakeListener.OnShake();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		void OnShake();
	}
}
