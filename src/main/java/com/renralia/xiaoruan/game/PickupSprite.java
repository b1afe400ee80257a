/*
 * A collectible drawn inside a MovingLayer. On each update it first removes itself once its screen
 * position passes above the threshold. It then box-tests Player's static position against its
 * bitmap, using this.y plus the layer's y as screen height. On the first hit it plays a sound and
 * raises one GameScene counter chosen by type. It draws only until collected.
 */
package com.renralia.xiaoruan.game;

import android.graphics.Canvas;

import com.renralia.xiaoruan.GameScene;
import com.valritia.tool.GameUtils;

import engine.core.scene.SceneNode;

public final class PickupSprite extends SceneNode {
	public float x;
	public float y;
	public int type; // 物体类型
	public boolean collected = false;
    
	public PickupSprite() {
	}
	@Override
	public final void update(long elapsedTime) {
		// The parent must be a MovingLayer, or this cast throws.
		MovingLayer movingLayer = (MovingLayer) getParent();
		// For example, with scaleHeight(300) = 300, a pickup at y 50 in a layer at y -400 sits at
		// -350 and is removed.
		if (movingLayer.y + this.y < -GameUtils.scaleHeight(300.0F)) {
			removeFromParent();
			movingLayer.offScreen = true;
		}

		// Check player collision
		// Box test: the player's box spans playerWidth centred on playerX and playerHeight upward
		// from playerY; any separating side means no hit.
		boolean collisionDetected =
			   Player.playerX - Player.playerWidth/2 > this.x
					+ GameUtils.getBitmap(this.type).getWidth() ? 
					false : Player.playerY - Player.playerHeight > this.y
					+ GameUtils.getBitmap(this.type).getHeight()
					+ movingLayer.y ?
					false : Player.playerX + Player.playerWidth/2 < this.x ? 
					false : Player.playerY < this.y + movingLayer.y ?
					false : true;

		// Without collected, every frame of overlap would count again. It also hides the sprite in
		// draw.
		if (collisionDetected && !this.collected) {
			this.collected = true;
			// Any other type still plays the sound and is marked collected, but raises no counter.
			GameUtils.playSound(6);
			// each pickup type raises its own counter, capped at 9
			switch (this.type) {
	        case 119:
				if (GameScene.helmets < 9)
		            GameScene.helmets += 1;
			    break;
	        case 126:
				if (GameScene.hourglasses < 9) 
			        GameScene.hourglasses += 1;
			    break;
	        case 124:
				if (GameScene.lamps < 9)
		            GameScene.lamps += 1;
			    break;
	        case 129:
				if (GameScene.feathers < 9)
		            GameScene.feathers += 1;
			    break;
		    }
		}
	}


	@Override
	public final void draw(Canvas canvas) {
		if (!this.collected) {
			canvas.drawBitmap(GameUtils.getBitmap(this.type), this.x, this.y, null);
		}
	}
}
