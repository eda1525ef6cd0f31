/*
 * Turns sensor readings into an eye offset in pixels and reports each change to an OffsetListener.
 * start registers for sensor events and reports the centered position (0, 0, -maxOffset), and stop
 * unregisters. updateFromGravity derives the offset directly from a gravity vector, while
 * updateFromGyro accumulates readings over elapsed time and damps the offset toward center. Both
 * clamp offsetX and offsetY to ±limit and set offsetZ to the negative root that keeps the vector's
 * length at maxOffset.
 */
package com.android.fastergallery.app;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.util.FloatMath;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.android.fastergallery.common.IoUtils;
import com.android.fastergallery.util.ScreenUnits;

/**
 * 根据设备传感器估算眼睛相对屏幕的位置，并把偏移量通知给监听器
 */
public class EyePositionTracker {

	@SuppressWarnings("unused")
	private static final String TAG = "EyePosition";

	/**
	 * Gyro readings whose |a| + |b| falls below this, or above MAX_TILT, count as no movement.
	 */
	private static final float NOISE_THRESHOLD = 0.15f;
	private static final float MAX_TILT = 10;
	/**
	 * Gyro readings after start that only damp the offset and never move it.
	 */
	private static final int SETTLE_FRAMES = 15;
	private static final float DAMPING = 0.995f;
	private static final float HALF_FACTOR = 0.5f;
	private static final int NO_TIMESTAMP = -1;
	private static final float DEFAULT_RANGE = .3f;

	private static final float TILT_RADIANS = (float) Math.toRadians(MAX_TILT);
	private static final float COS_TILT = FloatMath.cos(TILT_RADIANS);
	private static final float SIN_TILT = FloatMath.sin(TILT_RADIANS);

	private Context context;
	private Sensor sensor;

	private OffsetListener listener;
	private final float limit;
	/**
	 * Radius of the offset sphere. limit is half of it, so keeping |offsetX| and |offsetY| at most
	 * limit keeps maxOffset² − x² − y² at least maxOffset²/2 and the square root real. With
	 * maxOffset 100, x = y = 50 gives z ≈ −70.7.
	 */
	private final float maxOffset;
	private long lastTimestamp = NO_TIMESTAMP;
	private float offsetX;
	private float offsetY;
	private float offsetZ;
	private EyeSensorListener sensorListener = new EyeSensorListener(this);
	private Display display;
	/**
	 * Decremented on every quiet or settling gyro reading; movement is applied only while it is
	 * not above zero.
	 */
	private int settleCounter = 0;

	public EyePositionTracker(Context context, OffsetListener listener) {
		this.context = context;
		this.listener = listener;
		maxOffset = ScreenUnits.toPixels(DEFAULT_RANGE);
		limit = maxOffset * HALF_FACTOR;
		display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// The gyroscope when there is one, else the accelerometer's gravity readings.
		SensorManager sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		if (sensor == null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
	}

	/**
	 * Recenters and reports like start, but leaves sensor registration and settleCounter
	 * unchanged.
	 */
	public void reset() {
		lastTimestamp = NO_TIMESTAMP;
		offsetX = offsetY = 0;
		offsetZ = -maxOffset;
		listener.onOffsetChanged(offsetX, offsetY, offsetZ);
	}

	/**
	 * Remaps the axes to match the display rotation. It then combines the normalized gravity
	 * direction with the fixed MAX_TILT tilt to get x and y, each clamped to ±limit with y
	 * negated, and derives z from them.
	 */
	final void updateFromGravity(float x, float y, float z) {
		switch (display.getRotation()) {
		case Surface.ROTATION_90:
			y = -y;
			break;
		case Surface.ROTATION_180: {
			float temp = -x;
			x = -y;
			y = temp;
			break;
		}
		case Surface.ROTATION_270:
			x = -x;
			break;
		default: {
			float temp = y;
			y = x;
			x = temp;
			break;
		}
		}

		float d = y * y + x * x + z * z;
		float k = -x / d;
		float x1 = k * y;
		float y1 = -1 + k * x;
		float z1 = k * z;
		float d1 = FloatMath.sqrt(z1 * z1 + (x1 * x1 + y1 * y1));
		float d2 = FloatMath.sqrt(d);
		float x2 = COS_TILT * y / d2;

		offsetX = IoUtils.clamp((x1 * SIN_TILT / d1 + x2) * maxOffset, -limit, limit);
		offsetY = -IoUtils.clamp((COS_TILT * x / d2 + SIN_TILT * y1 / d1) * maxOffset, -limit, limit);
		offsetZ = FloatMath.sqrt(maxOffset * maxOffset - offsetX * offsetX - offsetY * offsetY);
		offsetZ = -offsetZ;
		listener.onOffsetChanged(offsetX, offsetY, offsetZ);
	}

	final void updateFromGyro(float a, float b, float c) {
		long timestamp = SystemClock.elapsedRealtime();
		// Only a and b are measured; c is never read.
		float magnitude = (a > 0 ? a : -a) + (b > 0 ? b : -b);
		if (magnitude < NOISE_THRESHOLD || magnitude > MAX_TILT || settleCounter > 0) {
			settleCounter--;
			// Keeping the timestamp current while still means the next moving reading integrates
			// only its own interval, not the quiet time.
			lastTimestamp = timestamp;
			// Offsets within maxOffset/20 of center are left as they are and not reported. Beyond
			// that, each reading scales them by DAMPING, so 40 becomes 39.8.
			float threshold = maxOffset / 20;
			if (offsetX > threshold || offsetX < -threshold || offsetY > threshold || offsetY < -threshold) {
				offsetX *= DAMPING;
				offsetY *= DAMPING;
				offsetZ = (float) -Math.sqrt(maxOffset * maxOffset - offsetX * offsetX - offsetY * offsetY);
				listener.onOffsetChanged(offsetX, offsetY, offsetZ);
			}
		} else {
			float interval = (timestamp - lastTimestamp) / 1e3f;
			// -offsetZ is never negative, so velocity is not either. With maxOffset 100 at center
			// (z = -100) and 20 ms between readings, velocity is 0.02 × 100 × 100 = 200. An a of
			// 0.5 then moves offsetX by 0.5 × 200 / 100 = 1, damped to 0.995.
			float velocity = interval * maxOffset * -offsetZ;
			lastTimestamp = timestamp;
			// The negated, swapped pair is taken from the unmodified readings and used by the
			// default rotation.
			float a1 = -b, b1 = -a;
			switch (display.getRotation()) {
			case Surface.ROTATION_90:
				a = -a;
				break;
			case Surface.ROTATION_180: {
				float temp = a;
				a = b;
				b = temp;
				break;
			}
			case Surface.ROTATION_270:
				b = -b;
				break;
			default:
				b = b1;
				a = a1;
				break;
			}
			offsetX += a * velocity / Math.hypot(offsetZ, offsetX);
			offsetX = IoUtils.clamp(offsetX, -limit, limit);
			offsetX *= DAMPING;
			offsetY += b * velocity / Math.hypot(offsetZ, offsetY);
			offsetY = IoUtils.clamp(offsetY, -limit, limit);
			offsetY *= DAMPING;
			offsetZ = FloatMath.sqrt(maxOffset * maxOffset - offsetX * offsetX - offsetY * offsetY);
			offsetZ = -offsetZ;
			listener.onOffsetChanged(offsetX, offsetY, offsetZ);
		}
	}

	public void stop() {
		if (sensor != null) {
			((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(sensorListener);
		}
	}

	public void start() {
		if (sensor != null) {
			((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
					.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
		lastTimestamp = NO_TIMESTAMP;
		settleCounter = SETTLE_FRAMES;
		offsetX = offsetY = 0;
		offsetZ = -maxOffset;
		listener.onOffsetChanged(offsetX, offsetY, offsetZ);
	}

}
