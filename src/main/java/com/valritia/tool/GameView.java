package com.valritia.tool;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import engine.core.input.KeyInput;
import engine.core.input.TouchEvent;

/**
 * 要集中响应用户操作并采取进一步的响应。 游戏的场景管理和响应用户操作都维系于 GameView中， 所有的场景都是View的内容。 当
 * GameView对象创建后，它就将兼时充当管理器的角色，改变场景就必然转加相关的逻辑到 GameView上。 前面我们已经知道，游戏有很多种场景，而类 Scene
 * 是所有场景的基类。
 * 
 * 其中主要的定义几点 scene：当前场景；previousScene：上一个场景； state：
 * STATE_FADE_IN：场景过渡 STATE_FADE_OUT: 场景过渡结束 STATE_PLAYING：进行中
 * 
 */
public abstract class GameView extends SensorSurfaceView {
	/**
	 * 当前场景 Scene
	 */
	protected Scene scene;

	/**
	 * 上一个场景 Scene
	 */
	protected Scene previousScene;
	/**
	 * Anti-aliasing and bitmap filtering are turned on for drawing; render itself installs
	 * GameUtils.drawFilter, which has the same flags.
	 */
	protected PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private RenderThread thread;

	private byte state;
	/**
	 * 场景过渡
	 */
	private static final byte STATE_FADE_IN = 1;
	/**
	 * 场景过渡结束
	 */
	private static final byte STATE_FADE_OUT = 2;

	/**
	 * 进行中.
	 */
	private static final byte STATE_PLAYING = 0;
	/**
	 * 透明度.
	 */
	private float fadeAlpha;

	/**
	 * <code>setState</code>.
	 * 
	 * @param stateid
	 *            an <code>byte</code> value
	 */
	private final void setState(byte stateid) {
		// Only STATE_FADE_OUT runs side effects here; setting STATE_FADE_IN or STATE_PLAYING just
		// stores the value.
		state = stateid;
		switch (state) {
		case STATE_FADE_OUT:
			if (previousScene != null) {
				previousScene.onExit();
			}
			// scene must be non-null here, as it is dereferenced without a check.
			scene.onEnter();
			break;
		}
	}

	/**
	 * <code>postToThread</code>: 交给游戏线程执行.
	 * 
	 * @param r
	 *            a <code>Runnable</code> value
	 */
	private void postToThread(Runnable r) {
		thread.post(r);
	}

	/**
	 * 通过Surface创建GameThread
	 */
	protected void initHolder() {
		SurfaceHolder holder = getHolder();
		holder.addCallback(this); // 回调函数
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The thread gets this view and the holder, so update and render run on it; input tasks
		// are posted to the same thread.
		thread = new RenderThread(this, holder);
		thread.start();
		state = STATE_PLAYING;
	}

	/**
	 * <code>update</code>.
	 * 
	 * @param elapsed long
	 */
	@Override
	protected final void update(long elapsed) {
		switch (state) {
		case STATE_PLAYING:
			if (scene != null) {
				scene.update(elapsed);
			}
			break;
		case STATE_FADE_IN:
			// The first fading frame only moves alpha from 0 to 1, so that the next frame takes
			// the else branch.
			if (fadeAlpha == 0.0F) {
				fadeAlpha = 1.0F;
			} else {
				// Alpha grows by 0.85 per millisecond of elapsed time, so going from 0 to 255
				// takes about 300 ms; for example, a 16 ms frame adds 13.6.
				fadeAlpha += 0.85F * elapsed;
				if (fadeAlpha >= 255.0F) {
					fadeAlpha = 255.0F;
					setState(STATE_FADE_OUT);
				} else {
					// previousScene keeps updating while the old picture darkens; it is non-null
					// here because setScene only enters fade-in when it had one.
					previousScene.update(elapsed);
				}
			}
			break;
		case STATE_FADE_OUT:
			// Fade-out removes the black overlay at the same 0.85 per millisecond, so from 255 the
			// new scene shows fully after about 300 ms.
			fadeAlpha -= 0.85F * elapsed;
			if (fadeAlpha <= 0.0F) {
				fadeAlpha = 0.0F;
				state = STATE_PLAYING;
			}
			break;
		}
	}

	/**
	 * <code>dispatchKey</code>.
	 * 
	 * @param input
	 *            a <code>KeyInput</code> value
	 */
	public final void dispatchKey(KeyInput input) {
		// While a fade is running, key events are dropped, not queued.
		if (scene != null && state == STATE_PLAYING) {
			scene.dispatchKey(input);
		}
	}

	/**
	 * <code>dispatchTouch</code>.
	 * 
	 * @param ev
	 *            a <code>TouchEvent</code> value
	 */
	protected final void dispatchTouch(TouchEvent ev) {
		if (scene != null && state == STATE_PLAYING) {
			scene.dispatchTouch(ev);
		}
	}

	/**
	 * <code>render</code>.
	 * 
	 * @param canvas
	 *            a <code>Canvas</code> value
	 */
	@Override
	protected final void render(Canvas canvas) {
		// The frame is cleared to opaque black first, so nothing from the previous frame remains
		// under the scene.
		canvas.drawColor(Color.BLACK);
		canvas.setDrawFilter(GameUtils.drawFilter);
		if (scene != null) {
			switch (state) {
			case STATE_PLAYING:
				scene.render(canvas);
				break;
			case STATE_FADE_IN:
			{				
				canvas.save();	
				// During fade-in the old scene is drawn under a black layer whose alpha rises,
				// darkening it.
				previousScene.render(canvas);
				Paint p = new Paint();
				p.setColor(Color.BLACK);
				p.setAlpha((int) fadeAlpha);
				canvas.drawPaint(p);				
				canvas.restore();
			}
				break;
			case STATE_FADE_OUT:
			{	
				canvas.save();
				scene.render(canvas);
				Paint p = new Paint();
				p.setColor(Color.BLACK);
				p.setAlpha((int) fadeAlpha);				
				canvas.drawPaint(p);
				canvas.restore();	
			}
				break;
			}
		}
	}

	/**
	 * <code>setScene</code>.
	 * 
	 * @param newScene
	 *            a <code>Scene</code> value
	 */
	@Override
	public final void setScene(Scene newScene) {
		// A first scene (no previous one) skips fade-in and starts at full black, then fades out
		// to show it.
		previousScene = scene;
		scene = newScene;

		if (previousScene != null) {
			setState(STATE_FADE_IN);
			// The alpha is set after setState, so the fade starts from 0 whatever value was left
			// over.
			fadeAlpha = 0.0F;
		} else {
			setState(STATE_FADE_OUT);
			fadeAlpha = 255.0F;
		}
	}

	/**
	 * <code>resume</code>.
	 */
	public final void resume() {
		thread.resumeRendering();
		GameUtils.resumeMusic();
	}

	/**
	 * <code>pause</code>.
	 */
	public final void pause() {
		thread.pauseRendering();
		GameUtils.stopMusic();
		if (previousScene != null) {
			previousScene.onPause();
		}
		scene.onPause();
	}

	/**
	 * <code>release</code>.
	 */
	public final void release() {
		thread.halt();
		GameUtils.stopMusic();
		if (previousScene != null) {
			previousScene.onExit();
		}
		scene.onExit();
	}

	/**
	 * <code>GameView</code>.
	 * 
	 * @param game
	 *            a <code>KxyActivity</code> value
	 */
	public GameView(KxyActivity game) {
		super(game);
		initHolder();
	}

	/**
	 * The key event is copied into a KeyInput and dispatched on the game thread; returning false
	 * leaves the event unconsumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {		
		final KeyInput input = new KeyInput(e.getAction(), keyCode);		
		postToThread(new KeyEventTask(this, input));
		return false;
	}

	/**
	 * Returning true claims every touch sequence, so the view keeps getting the move and up events
	 * that follow.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final TouchEvent ev = new TouchEvent(event.getAction(), event.getX(),
				event.getY());
		postToThread(new TouchEventTask(this, ev));
		return true;
	}

	/**
	 * <code>surfaceChanged</code>.
	 * 
	 * @param holder
	 *            a <code>SurfaceHolder</code> value
	 * @param format
	 *            an <code>int</code> value
	 * @param width
	 *            an <code>int</code> value
	 * @param height
	 *            an <code>int</code> value
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * <code>surfaceCreated</code>.
	 * 
	 * @param holder
	 *            a <code>SurfaceHolder</code> value
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// thread is then dereferenced without a check, so initHolder must have run; the
		// constructor ensures that.
		if (thread != null) {
			thread.startLoop();
		}
		thread.resumeRendering();

		if (scene != null) {
			scene.onResume();
		}
	}

	/**
	 * <code>surfaceDestroyed</code>.
	 * 
	 * @param holder
	 *            a <code>SurfaceHolder</code> value
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		thread.pauseRendering();
		if (scene != null) {
			scene.onPause();
		}
	}
}
