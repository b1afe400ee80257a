/*
 * A scene node that draws one clip bitmap through its own matrix and removes itself from its
 * ScrollingLayer parent once the layer has scrolled past the wrap width.
 */
package com.renralia.xiaoruan;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.renralia.xiaoruan.game.ScrollingLayer;
import com.valritia.tool.ClipHeader;
import com.valritia.tool.GameUtils;

import engine.core.scene.SceneNode;

public final class ScrollingSprite extends SceneNode {
	
	public ClipHeader header;
	public Matrix matrix;
	public int speed;
	int wrapWidth;

	public ScrollingSprite(ClipHeader header, Matrix matrix) {
		this.header = header;
		this.matrix = matrix;
		this.scale = 1.0F;
	}
	
	@Override
	public final void update(long dt) {
		// The parent must be a ScrollingLayer, or this cast throws. With wrapWidth 100, offsetY
		// -95 and speed -10, the sum is -105, so the sprite is removed.
		ScrollingLayer scrollinglayer = (ScrollingLayer) getParent();

		// once scrolled past the wrap width, detach and mark the layer
		if (scrollinglayer.offsetY + speed < -wrapWidth) {
			removeFromParent();
			scrollinglayer.flagged = true;
		}
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.drawBitmap(GameUtils.getBitmap(header.bitmapId), matrix, GameUtils.paint);
	}
	
}
