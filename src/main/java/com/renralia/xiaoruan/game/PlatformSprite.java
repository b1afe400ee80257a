/*
 * A platform placed inside a ScrollingLayer that acts on the player while GameScene.stage is 1.
 * When Player's point overlaps it, the type picks an effect: a hurt landing, a landing that
 * restores energy, vanishing or dropping after 500 ms of standing, or a launch. Its state is
 * shared through Player's static fields and ScrollingLayer.passedCount. In each update the
 * per-type effect runs first, then the vanish, drop and launch follow-ups. Last, the player is
 * released to state 4 once they leave.
 */
package com.renralia.xiaoruan.game;

import android.graphics.Canvas;

import com.renralia.xiaoruan.GameScene;
import com.valritia.tool.GameUtils;
import com.valritia.tool.SpriteAnimator;

import engine.core.scene.SceneNode;

public final class PlatformSprite extends SceneNode {
	public float x;
	public float y;
	public int type;
	/**
	 * True while this platform is holding the player. It lets the vanish sound play once and lets
	 * the last block of update release the player.
	 */
	private boolean acting = false;
	private long vanishTimer = 0;
	/**
	 * The vanish animation is advanced only once vanishTimer passes 500 ms. It replaces the bitmap
	 * in draw for type 128.
	 */
	private SpriteAnimator vanishEffect = new SpriteAnimator(3);
	private SpriteAnimator launchEffect = null;
	private boolean finished;
	private boolean launchRequested;
	private boolean falling;
	private boolean launching;
	private long dropTimer;

	public PlatformSprite() {
		this.vanishEffect.prepareBitmaps();
		this.vanishEffect.setSequence(1);
		this.vanishEffect.playOnce();
		// The launch animator is prepared here but is reset and started again each time a launch
		// is requested.
		this.launchEffect = new SpriteAnimator(3);
		this.launchEffect.prepareBitmaps();
		this.launchEffect.setSequence(0);
		this.launchEffect.playOnce();
		this.finished = false;
		this.launchRequested = false;
		this.falling = false;
		this.launching = false;
		this.dropTimer = 0;
	}

	/**
	 * Called once type and position are set: loads the bitmap of this type before it is drawn.
	 */
	public final void init() {
		GameUtils.getBitmap(this.type);
	}

	/**
	 * A point test of the player's (x, y) against this bitmap's rectangle. The rectangle's y is
	 * shifted by layer.offsetY into screen coordinates, and the edges count as inside.
	 */
	private boolean overlapsPlayer() {
		ScrollingLayer layer = (ScrollingLayer) getParent();
		if (Player.playerX < this.x)
			return false;
		if (Player.playerX > this.x
				+ GameUtils.getBitmap(type).getWidth())
			return false;
		if (Player.playerY < this.y + layer.offsetY)
			return false;
		if (Player.playerY > this.y + layer.offsetY
				+ GameUtils.getBitmap(type).getHeight())
			return false;
		return true;
	}

	@Override
	public final void update(long elapsedTime) {
		// The parent must be a ScrollingLayer, or this cast throws.
		ScrollingLayer layer = (ScrollingLayer) getParent();
		// Mark off-screen if beyond threshold
		if (this.y + layer.offsetY < -GameUtils.scaleHeight(200.0F)) {
			// Removal does not end this call; the rest of update still runs this frame.
			removeFromParent();
			ScrollingLayer.passedCount++;
			layer.offScreen = true;
		}

		if (GameScene.stage == 1) {
			boolean onSprite = overlapsPlayer();
			// A finished or falling platform, or a stunned player, gets no effect.
			if (onSprite && !this.finished && !this.falling
					&& !Player.stunned) {
				this.acting = true;
				switch (type) {
				case 122: // hurts the player
					Player.playerY = this.y + layer.offsetY
							+ GameUtils.scaleHeight(48.0F);
					// Only a player arriving in state 4 is hurt; after switching to 6 they are not
					// hit again while staying.
					if (Player.state == 4) {
						Player.setState(6);
						Player.energy -= 25;
					}
					break;
				case 140:
					Player.playerY = this.y + layer.offsetY
							+ GameUtils.scaleHeight(12.0F);
					if (Player.state == 4) {
						Player.setState(5);
						Player.energy += 10;
						// For example, energy 95 becomes 105 and is clamped to 100.
						if (Player.energy > 100)
							Player.energy = 100;
					}
					break;
				case 128: // vanishes after being stood on for a while
					// vanishTimer only grows while the player overlaps, so the 500 ms below counts
					// standing time, not time since spawn.
					this.vanishTimer += elapsedTime;
					Player.playerY = this.y + layer.offsetY
							+ GameUtils.scaleHeight(12.0F);
					if (Player.state == 4) {
						Player.setState(5);
						Player.energy += 10;
						if (Player.energy > 100)
							Player.energy = 100;
					}
					break;
				case 141: // drops after being stood on for a while
					this.dropTimer += elapsedTime;
					Player.playerY = this.y + layer.offsetY
							+ GameUtils.scaleHeight(12.0F);
					if (Player.state == 4) {
						Player.setState(5);
						Player.energy += 10;
						if (Player.energy > 100)
							Player.energy = 100;
					}
					break;
				case 131: // launches the player upwards
					// The request is handled below, after this switch.
					this.launchRequested = true;
					if (Player.state == 4) {
						Player.setState(5);
						GameUtils.playSound(1);
					}
					break;
				}
			}

			// After 500 ms of standing, every frame marks the platform finished and forces the
			// player back to state 4. Repeating setState(4) is harmless because it ignores the
			// current state. Finished blocks the switch, so vanishTimer stays above 500 and this
			// block keeps advancing the effect until it ends and the platform is removed.
			if (this.vanishTimer > 500) {
				if (this.acting) {
					GameUtils.playSound(3);
				}
				this.finished = true;
				Player.setState(4);
				this.acting = false;
				this.vanishEffect.update(elapsedTime);
				if (this.vanishEffect.isFinished()) {
					removeFromParent();
					ScrollingLayer.passedCount++;
				}
			}

			if (this.dropTimer > 500) { // 掉落
				this.falling = true;
				Player.setState(4);
				this.acting = false;
				// Resetting dropTimer stops this block firing again; falling stays true from here on.
				this.dropTimer = 0;
			}
			// A falling platform moves down 0.5 × scale pixels per millisecond. At scale 1 and a
			// 16 ms frame that is 8 pixels. It is removed once its screen y passes maxSide.
			if (this.falling) {
				this.y += GameUtils.scale * elapsedTime * 0.5f;
				if (this.y + layer.offsetY > GameUtils.maxSide) {
					removeFromParent();
					ScrollingLayer.passedCount++;
				}
			}
			// This runs after the switch set state 5, so the player ends the frame in state 7 with
			// the upward jumpSpeed that setState(7) sets.
			if (this.launchRequested) {
				this.launchEffect.reset();
				this.launchEffect.setSequence(0);
				this.launchEffect.playOnce();
				this.launching = true;
				this.launchRequested = false;
				Player.setState(7);
			}
			if (this.launching) {
				this.launchEffect.update(elapsedTime);
			}

			// State 7 is exempt, so leaving the platform during a launch does not cancel the jump.
			if (!overlapsPlayer() && this.acting && Player.state != 7
					&& !Player.stunned) {
				Player.setState(4);
				this.acting = false;
			}
		}
	}

	/**
	 * Positions are relative because the parent layer translates the canvas. Types 128 and 131
	 * swap to their effect, anchored at the bitmap's bottom centre, once triggered. Any type not
	 * listed draws nothing.
	 */
	@Override
	public final void draw(Canvas canvas) {
		switch (this.type) {
		case 122:
			canvas.drawBitmap(GameUtils.getBitmap(this.type), this.x, this.y,
					null);
			break;
		case 140:
			canvas.drawBitmap(GameUtils.getBitmap(this.type), this.x, this.y,
					null);
			break;
		case 128:
			if (this.finished) {
				this.vanishEffect.draw(
						canvas,
						this.x + GameUtils
								.getBitmap(this.type).getWidth() / 2,
						this.y + GameUtils
								.getBitmap(this.type).getHeight());
			} else {
				canvas.drawBitmap(GameUtils.getBitmap(this.type), this.x,
						this.y, null);
			}
			break;
		case 141:
			canvas.drawBitmap(GameUtils.getBitmap(this.type), this.x, this.y,
					null);
			break;
		case 131:
			if (this.launching) {
				this.launchEffect.draw(
						canvas,
						this.x + GameUtils
								.getBitmap(this.type).getWidth() / 2,
						this.y + GameUtils
								.getBitmap(this.type).getHeight());
			} else {
				canvas.drawBitmap(GameUtils.getBitmap(this.type), this.x,
						this.y, null);
			}
			break;
		}
	}
}
