/*
 * Owners call start to register for accelerometer readings at game rate and stop to unregister.
 * The shake listener must be set before a shake can occur. The only state is the last accepted
 * reading and the time it was taken.
 */
package com.cylerex.chengliancar.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇检测：加速度传感器两次读数的变化速度超过阈值即为一次摇动，
 * 传感器事件在主线程送达，onShake 也在主线程调用
 */
public class ShakeListener implements SensorEventListener {
	// 速度阈值
	private static final int SPEED_THRESHOLD = 3000;
	// 两次检测的最小间隔（毫秒）
	private static final int UPDATE_INTERVAL_TIME = 70;

	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX, lastY, lastZ;
	private long lastUpdateTime = 0;

	public ShakeListener(Context c) {
		sensorManager = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
	}

	public void start() {
		// Resetting to 0 marks that there is no baseline yet. The first reading after a restart
		// only records values and is never compared with one taken before stop.
		lastUpdateTime = 0;
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = SystemClock.uptimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// Readings less than 70 ms after the last accepted one are dropped without touching the
		// baseline. The interval used below is therefore always at least 70 ms and never zero.
		if (timeInterval < UPDATE_INTERVAL_TIME) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		boolean first = lastUpdateTime == 0;
		lastUpdateTime = currentUpdateTime;
		lastX = x;
		lastY = y;
		lastZ = z;
		// Example: a change of (20, 15, 0) over 80 ms gives sqrt(625) = 25, and 25 / 80 * 10000 =
		// 3125, which reaches the 3000 threshold and counts as a shake.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
				/ timeInterval * 10000;
		if (!first && speed >= SPEED_THRESHOLD) {
			// The listener is called without a null check, so setOnShakeListener must have been
			// called before start.
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		void onShake();
	}
}
