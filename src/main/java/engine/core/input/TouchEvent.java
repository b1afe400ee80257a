/*
 * Immutable touch action with its x and y coordinates, built once and then only read.
 */
package engine.core.input;

/**
 * 触屏事件: 动作和坐标, 由GameView交给游戏线程.
 */
public final class TouchEvent {
	public final int action;
	public final float x;
	public final float y;

	public TouchEvent(int action, float x, float y) {
		this.action = action;
		this.x = x;
		this.y = y;
	}
}
