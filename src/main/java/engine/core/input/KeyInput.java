/*
 * Immutable pair of a key action and its key code, read by the game thread.
 */
package engine.core.input;

/**
 * 按键事件: 动作和键值, 由GameView交给游戏线程.
 */
public final class KeyInput {
	public final int action;
	public final int keyCode;

	public KeyInput(int action, int keyCode) {
		this.action = action;
		this.keyCode = keyCode;
	}
}
