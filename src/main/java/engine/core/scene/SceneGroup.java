/*
 * Keeps child nodes in insertion order, then updates and draws them in that order. Removals queued
 * through SceneNode.removeFromParent wait in the removed list and are applied only after every
 * child has updated, so the list never changes during the update loop.
 */
package engine.core.scene;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * 节点组: 按加入顺序更新和绘制子节点.
 */
public class SceneGroup {
	private ArrayList children;
	ArrayList removed = new ArrayList();
	public boolean finished;

	public SceneGroup(int capacity) {
		children = new ArrayList(capacity);
	}

	public final void add(SceneNode node) {
		node.parent = this;
		children.add(node);
	}

	public void update(long elapsedTime) {
		for (int i = 0; i < children.size(); i++) {
			((SceneNode) children.get(i)).update(elapsedTime);
		}
		// 本轮中请求移除的节点在更新完后才移除.
		for (int i = 0; i < removed.size(); i++) {
			SceneNode node = (SceneNode) removed.get(i);
			// A node queued twice is found only on the first remove, so its parent is cleared
			// once.
			if (children.remove(node)) {
				node.parent = null;
			}
		}
		removed.clear();
	}

	public void draw(Canvas canvas) {
		for (int i = 0; i < children.size(); i++) {
			((SceneNode) children.get(i)).draw(canvas);
		}
	}
}
