/*
 * Base for nodes that a SceneGroup updates and draws. SceneGroup.add sets parent, and removal only
 * queues the node on that parent instead of detaching it at once.
 */
package engine.core.scene;

import android.graphics.Canvas;

/**
 * 场景节点: 属于一个SceneGroup, 由它更新和绘制.
 */
public abstract class SceneNode {
	SceneGroup parent;
	public float scale;

	public abstract void update(long elapsedTime);

	public abstract void draw(Canvas canvas);

	public final SceneGroup getParent() {
		return parent;
	}

	/**
	 * 从父节点移除; 在父节点本轮更新结束后生效, 所以本轮里getParent()仍然可用.
	 */
	public final void removeFromParent() {
		if (parent != null) {
			parent.removed.add(this);
		}
	}
}
