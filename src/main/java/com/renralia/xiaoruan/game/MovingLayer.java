/*
 * A scene group that shifts its children vertically by speed pixels per millisecond on every
 * update. It draws them translated by x and y. PickupSprite reads this y to place itself on screen
 * and sets offScreen when it leaves.
 */
package com.renralia.xiaoruan.game;

import android.graphics.Canvas;

import engine.core.scene.SceneGroup;

public final class MovingLayer extends SceneGroup {

	public float x;
	public float y;
	public float speed;
	public boolean offScreen = false;

	public MovingLayer() {
		super(50000);
	}

	@Override
	public final void update(long elapsedTime) {
		// The movement is proportional to elapsed time, so a negative speed moves the layer up.
		this.y += elapsedTime * this.speed;
		super.update(elapsedTime);
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.save();
		// The (int) cast drops the fraction of y, so children are shifted by whole pixels
		// vertically while x keeps its fraction.
		canvas.translate(this.x, (int) this.y);
		super.draw(canvas);
		canvas.restore();
	}
}
