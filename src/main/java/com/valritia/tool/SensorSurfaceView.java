/*
 * Base surface view that listens to the accelerometer and leaves per-frame update and render to
 * subclasses. Its constructor registers a TiltListener at game rate, which writes each reading
 * into the shared static tilt.
 */
package com.valritia.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * SurfaceView即翻译为介面视图，就是我们希望在屏幕上看到什么，就控制SurfaceView，SurfaceHolder 即介面支承区。
 * SurfaceHolder.Callback，这个消息处理机制一般分为3个步骤，创建接口控制权，执行绘图逻辑，销毁接口控制权。
 * 
 * 
 */
public abstract class SensorSurfaceView extends SurfaceView implements SurfaceHolder.Callback, GameHost  {
	/**
	 * 游戏引擎.
	 */
	protected KxyActivity activity;

	/**
	 * 倾斜度.
	 */
	public static float tilt = 0F;

	/**
	 * 感应管理器.
	 */
	private SensorManager sensorManager;

	/**
	 * 加速度感应器.
	 */
	private Sensor accelerometer;

	private SensorEventListener tiltListener;

	/**
	 * 构造函数.
	 * 
	 * @param game
	 *            a <code>KxyActivity</code> value
	 */
	public SensorSurfaceView(KxyActivity game) {
		super(game);
		activity = game;
		sensorManager = (SensorManager) KxyActivity.instance.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		tiltListener = new TiltListener(this);
		sensorManager.registerListener(tiltListener, accelerometer,
				SensorManager.SENSOR_DELAY_GAME);
	}

	/**
	 * GameView implements this to advance scenes and fade transitions by the elapsed time.
	 */
	protected abstract void update(long elapsedTime);

	/**
	 * GameView implements this to clear to black and draw the current scene with any fade overlay.
	 */
	protected abstract void render(Canvas canvas);

	/**
	 * Returns the activity passed to the constructor, as the GameHost interface requires.
	 */
	@Override
	public final KxyActivity getActivity() {
		return this.activity;
	}
}
