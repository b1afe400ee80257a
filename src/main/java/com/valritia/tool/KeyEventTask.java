package com.valritia.tool;

import engine.core.input.KeyInput;

/**
 * 键盘消息
 * 
 * 
 */
final class KeyEventTask implements Runnable {
	/**
	 * 键盘事件
	 */
	private final KeyInput keyInput;

	/**
	 * 游戏引擎
	 */
	final GameView owner;

	/**
	 * 构造函数
	 * 
	 * @param app
	 *            游戏视图
	 * @param kev
	 *            键盘事件
	 */
	KeyEventTask(GameView app, KeyInput kev) {
		// Holds the view and the event until the game thread runs this task.
		owner = app;
		keyInput = kev;
	}

	/**
	 * <code>run</code>.
	 */
	@Override
	public final void run() {
		// Runs on the thread the event was posted to; the event is dropped if no scene is set or a
		// fade is running.
		owner.dispatchKey(keyInput);
	}
}
