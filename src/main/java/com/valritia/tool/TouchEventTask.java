package com.valritia.tool;

import engine.core.input.TouchEvent;

/**
 * 触屏消息
 * 
 * 
 */
final class TouchEventTask implements Runnable {
	/**
	 * 触屏事件
	 */
	private final TouchEvent touchInput;

	/**
	 * 游戏引擎
	 */
	final GameView owner;

	/**
	 * 构造函数
	 * 
	 * @param app
	 *            游戏视图
	 * @param ev
	 *            触屏事件
	 */
	TouchEventTask(GameView app, TouchEvent ev) {
		// Holds the view and the event until the game thread runs this task.
		owner = app;
		touchInput = ev;
	}

	/**
	 * <code>run</code>.
	 */
	@Override
	public final void run() {
		// Runs on the game thread; the touch is dropped during a fade or when there is no scene.
		owner.dispatchTouch(touchInput);
	}
}
