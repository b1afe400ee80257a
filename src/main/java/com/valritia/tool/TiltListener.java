/*
 * Turns accelerometer readings into the shared tilt value and an animation switch.
 */
package com.valritia.tool;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.renralia.xiaoruan.game.GameTables;

/**
 * 倾斜度.
 */
final class TiltListener implements SensorEventListener {
	/**
	 * 倾斜度.
	 */
	final SensorSurfaceView view;

	/**
	 * 构造函数.
	 * 
	 * @param view
	 *            a <code>SensorSurfaceView</code> value
	 */
	TiltListener(SensorSurfaceView view) {
		this.view = view;
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		// The X reading is stored in tilt. Above 0.2 selects the alternate animation and below
		// -0.2 clears it; a value in between, such as 0.1, keeps the last choice.
		if ((SensorSurfaceView.tilt = event.values[0]) > 0.2) {
			GameTables.useAltAnimation = true;
		} else if (SensorSurfaceView.tilt < -0.2) {
			GameTables.useAltAnimation = false;
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
