package com.valritia.tool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.renralia.xiaoruan.Game_Xiaorua;
import com.renralia.xiaoruan.ScoreScene;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

/**
 * Drives the game as a user does: the launcher activity and its dialog, the surface callbacks,
 * touches and keys sent to the game view, and time through Robolectric's clock, waiting for the
 * game loop after each step.
 */
public final class GameDriver {
	/**
	 * The previous launch, whose game loop freshProcess halts.
	 */
	private static GameDriver last;
	public Activity prompt;
	public AlertDialog soundPrompt;
	public ActivityController controller;
	public KxyActivity game;
	public GameView view;
	private RenderThread thread;

	/** Starts the launcher activity from the manifest and answers its sound prompt. */
	public static GameDriver launch(boolean sound) throws Exception {
		freshProcess();
		GameDriver d = new GameDriver();
		Context context = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Without an accelerometer in the sensor manager, tilt events would reach no listener.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Robolectric's media player plays a data source only once it is told the media's length.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(2000, 0);
			}
		});
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup takes the launcher through create, start and resume, which shows its sound prompt.
		d.prompt = (Activity) Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
		AlertDialog dialog = d.soundPrompt = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(sound ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the click's work, so that the game activity has been started before it is read.
		idleMain();
		Intent next = shadowOf(d.prompt).getNextStartedActivity();
		d.controller = Robolectric.buildActivity(activityClass(next), next).setup();
		d.game = (KxyActivity) d.controller.get();
		d.view = d.game.createController();
		d.thread = (RenderThread) field(d.view, "thread");
		last = d;
		return d;
	}

	/**
	 * The game ends its process when it is destroyed; a new launch starts as a new process would,
	 * with the previous game loop stopped and the game's process-wide objects gone.
	 */
	public static void freshProcess() {
		if (last != null) {
			last.thread.halt();
		}
		// These statics outlive an activity in a test JVM, so they are reset as a new process
		// would have them.
		setField(GameUtils.class, "soundManager", null);
		setField(GameUtils.class, "musicPlayer", null);
		setField(GameUtils.class, "musicId", -1);
		setField(GameUtils.class, "musicLoop", false);
		setField(ScoreScene.class, "instance", null);
		Game_Xiaorua.adCounter = 0;
		SensorSurfaceView.tilt = 0;
	}

	private static Class<Activity> activityClass(Intent intent) throws ClassNotFoundException {
		return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
	}

	public static void idleMain() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Creates the view's surface, which starts the game loop. */
	public void createSurface() {
		SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		view.surfaceCreated(holder);
		sync();
	}

	/** Waits until the loop has finished a whole pass after this call. */
	public void sync() {
		// A post may be taken in the middle of a pass, so only the second post's run proves a
		// whole pass has ended after the call.
		for (int i = 0; i < 2; i++) {
			final CountDownLatch latch = new CountDownLatch(1);
			thread.post(new Runnable() {
				public void run() {
					latch.countDown();
				}
			});
			try {
				// Ten seconds with no answer means the loop is not taking posts, for example
				// before createSurface.
				if (!latch.await(10, TimeUnit.SECONDS)) {
					throw new IllegalStateException("the game loop is not running");
				}
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Lets ms of game time pass in frames of 20 ms, then runs what the game posted to the UI. */
	public void advance(long ms) {
		// Time moves in whole 20 ms frames, so a value that is not a multiple rounds up:
		// advance(30) runs 2 frames, 40 ms.
		for (long t = 0; t < ms; t += 20) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			sync();
		}
		idleMain();
	}

	/** The loop updates and draws holding this lock: tests change game state holding it too. */
	public Object lock() {
		// The SurfaceHolder is the lock, the same object StartGame holds while it renders.
		return view.getHolder();
	}

	public Scene scene() {
		return view.scene;
	}

	/** A tap: down and up at x, y on the game view, then two frames. */
	public void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and up share one time and point, so the game sees a tap, not a drag.
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		advance(40);
	}

	/** The Back key, as the activity hands it to the game view. */
	public void back() {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		advance(40);
	}

	/** Tilts the phone: x is the accelerometer's x axis. */
	public void tilt(float x) {
		SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
		// 9.8 on z is gravity with the phone lying flat; only x carries the tilt.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, 0, 9.8f }).build());
	}

	/** From the title: START, into the main menu. */
	public void toMenu() {
		settle();
		// START at 240, 569 on the title screen; the settles let the fades in and out finish.
		tap(240, 569);
		settle();
	}

	/** From the title: START, then PLAY, then the countdown. */
	public void startRun() {
		toMenu();
		tap(240, 284);
		// PLAY at 240, 284, then 4 s for the countdown.
		advance(4000);
	}

	/** Lets a scene change's fade end. */
	public void settle() {
		advance(700);
	}

	/** A field of the game's own objects, as the program keeps it. */
	public static Object field(Object owner, String name) {
		try {
			// An owner that is a Class means a static field, which is read with a null instance.
			return declared(owner, name).get(owner instanceof Class ? null : owner);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void setField(Object owner, String name, Object value) {
		try {
			declared(owner, name).set(owner instanceof Class ? null : owner, value);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field declared(Object owner, String name) throws NoSuchFieldException {
		Class c = owner instanceof Class ? (Class) owner : owner.getClass();
		// Walks up the superclasses to the first one that declares the name. A name declared
		// nowhere ends in a NullPointerException, which field and setField wrap.
		while (!hasField(c, name)) {
			c = c.getSuperclass();
		}
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static boolean hasField(Class c, String name) {
		try {
			c.getDeclaredField(name);
			return true;
		} catch (NoSuchFieldException e) {
			return false;
		}
	}
}
