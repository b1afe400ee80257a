/*
 * Base for scenes: subclasses supply update, draw and the two event handlers. Callers use the
 * final render, dispatchKey and dispatchTouch, which pass their argument straight through to those
 * methods.
 */
package game.engine.base;

import android.graphics.Canvas;

import engine.core.input.KeyInput;
import engine.core.input.TouchEvent;

/**
 * 场景基类: 游戏线程通过它更新、绘制场景, 并把按键和触屏事件交给场景.
 */
public abstract class SceneBase {

	protected SceneBase() {
	}

	protected SceneBase(int i) {
	}

	public abstract void update(long elapsedTime);

	public abstract void draw(Canvas canvas);

	public abstract void onKeyEvent(KeyInput event);

	public abstract void onTouchEvent(TouchEvent event);

	public final void render(Canvas canvas) {
		draw(canvas);
	}

	public final void dispatchKey(KeyInput event) {
		onKeyEvent(event);
	}

	public final void dispatchTouch(TouchEvent event) {
		onTouchEvent(event);
	}
}
