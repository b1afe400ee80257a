/*
 * A scene group whose offsetY grows by the shared scrollSpeed each millisecond and shifts its
 * children when drawn. PlatformSprite adds offsetY to its own y to reach screen coordinates, and
 * counts removed platforms in passedCount.
 */
package com.renralia.xiaoruan.game;

import android.graphics.Canvas;

import engine.core.scene.SceneGroup;

public final class ScrollingLayer extends SceneGroup {
	public static int passedCount = 0;
	/**
	 * Shared by every layer. Player state 7 also adds it to playerY.
	 */
	public static float scrollSpeed = 0f;
	public float offsetX = 0;
	public float offsetY = 0;
	public boolean flagged = false;
	public boolean offScreen = false;

	public ScrollingLayer() {
		super(50000);
		// Building a new layer resets the shared count for all layers.
		passedCount = 0;
	}

	@Override
	public final void update(long elapsedTime) {
		this.offsetY += elapsedTime * scrollSpeed;
		super.update(elapsedTime);
	}
	@Override
	public final void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(this.offsetX, (int) this.offsetY);
		super.draw(canvas);
		canvas.restore();
	}
}
