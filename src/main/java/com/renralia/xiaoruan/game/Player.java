/*
 * The player, kept entirely in static fields so that PlatformSprite and PickupSprite can read and
 * change its position, state, energy and stun flag. The constructor must run before setState,
 * update or draw, because it creates the animator they all use. Each frame update applies the
 * automatic transitions, then the current state's movement and the respawn check, then advances
 * the animation. The transitions are near the top of the screen, energy at zero and respawn. Tilt
 * steering moves playerX in states 3, 4, 7 and 9. State 4 is the normal fall; states 5 and 6
 * return to 1 when their animations end.
 */
package com.renralia.xiaoruan.game;

import android.graphics.Canvas;

import com.renralia.xiaoruan.GameScene;
import com.valritia.tool.GameUtils;
import com.valritia.tool.SensorSurfaceView;
import com.valritia.tool.SpriteAnimator;

public final class Player {
    /**
     * Vertical speed in pixels per millisecond while in state 7; a negative value moves up.
     */
    private static float jumpSpeed;
    private static SpriteAnimator animation;
    public static int energy;
    public static float playerX;
    public static float playerY;
    public static float playerHeight;
    public static float playerWidth;
    /**
     * Change this only through setState, so that the animation matches the state.
     */
    public static int state;
	public static boolean stunned;
	/**
	 * A millisecond counter shared by state 4's stunned drift and state 9.
	 */
	public static long stateTimer;

    public Player() {
        animation = new SpriteAnimator(2);
	    animation.prepareBitmaps();
        animation.setSequence(1);
        animation.playOnce();
        // setState ignores the current state, so if an earlier Player left state at 3, only the
        // sequence set above applies.
        setState(3);
        playerX = GameUtils.halfWidth;
        playerY = GameUtils.halfHeight;
        playerHeight = GameUtils.scaleHeight(58.0F);
        playerWidth = GameUtils.scaleWidth(49.0F);
        Player.stunned = false;
        Player.stateTimer = 0;
        Player.energy = 100;
    }

    /**
     * Each accepted change resets the animation and picks a sequence for the new state. State 5
     * plays a sound. State 7 sets an upward jumpSpeed. State 8 stuns and costs 25 energy. State 11
     * places the player at the horizontal centre above the screen.
     */
    public static void setState(int newState) {
        if (state != newState) {
            state = newState;
			// each state picks its own animation sequence
			switch (state) {
			case 1:
				animation.reset();
                animation.setSequence(2);
				break;
			case 2:
				animation.reset();
                animation.setSequence(0);
				animation.playOnce();
				break;
			case 3:
                animation.reset();
                animation.setSequence(1);
				break;
			case 4:
				animation.reset();
                animation.setSequence(4);
				break;
			case 5: 
                GameUtils.playSound(5);
				animation.reset();
                animation.setSequence(5);
				animation.playOnce();
				break;
			case 6:
                animation.reset();
                animation.setSequence(3);
				animation.playOnce();
				break;
			case 7:
                animation.reset();
                animation.setSequence(4);
				// At scale 1 this is -0.6 pixels per millisecond, upward.
				jumpSpeed = -GameUtils.scale * 0.6f;
				break;
			case 8:
				Player.stunned = true;
                animation.reset();
                animation.setSequence(3);
				animation.playOnce();
                energy -= 25;
				break;
			case 9:
                animation.reset();
                animation.setSequence(4);
                Player.stunned = true;
                Player.stateTimer = 0;
				break;
            case 10:
                animation.reset();
                animation.setSequence(4);
                Player.stunned = true;
				break;
			case 11:
                animation.reset();
                animation.setSequence(4);
                playerX = GameUtils.halfWidth;
                playerY = -GameUtils.scaleHeight(80.0F);
                Player.stunned = true;
				break;
			}
        }
    }

    public static void update(long elapsedTime) {
        float ACCELERATION = GameUtils.scale * 0.002f;
        float MAX_DOWN_VELOCITY = GameUtils.scale * 0.5f;
        // Rising above 140 scaled units from the top stuns the player. State 8 sets stunned, so
        // this fires once per stun.
        if (state != 8 && !Player.stunned 
				&& playerY < GameUtils.scaleHeight(140.0F)) {
            setState(8);
        }
        // This is checked before the switch, so state 10's fall already runs this frame.
        if (Player.energy <= 0) {
			Player.energy = 0;
			setState(10);
		}
        switch (state) {
			case 1:
				// State 1 waits for a tilt above 0.5, and state 3 returns to 1 below 0.2. The gap
				// between the two keeps the state from flipping each frame.
				if (Math.abs(SensorSurfaceView.tilt) > 0.5) {
                    setState(3);
                }
				break;
			case 3:
                // Near the right edge, a negative tilt is first added and then subtracted below,
                // for a net movement of 0. For example, at tilt -0.5 the two steps are -0.5k and
                // +0.5k. The player cannot pass the edge but can still move back. The left edge
                // works the same way for a positive tilt.
                if (playerX > GameUtils.minSide - GameUtils.scaleWidth(44.0F)) {
                  if (SensorSurfaceView.tilt < 0) {
                        playerX += SensorSurfaceView.tilt * GameUtils.scale * elapsedTime / 10.0f;
                    }
                } else if (playerX < GameUtils.scaleWidth(44.0F)) {
                   if (SensorSurfaceView.tilt > 0) {
                        playerX += SensorSurfaceView.tilt * GameUtils.scale * elapsedTime / 10.0f;
                    }
                }
		        playerX -= SensorSurfaceView.tilt * GameUtils.scale * elapsedTime / 10.0f;
                if (Math.abs(SensorSurfaceView.tilt) < 0.2) {
                    setState(1);
                }
				break;
			case 4: // 下坠掉落
                // A stunned player drifts down for 300 ms without steering, then becomes unstunned
                // and the timer is cleared.
                if (Player.stunned) {
                    stateTimer += elapsedTime;
				    if (stateTimer < 300) {
		                playerY += GameUtils.scale * elapsedTime * 0.4f;
					    break;
				    } 
				        stateTimer = 0;
				        Player.stunned = false;
				        break;
				} 
		            // For example, at scale 1 a 16 ms frame moves the player down 6.4 pixels.
		            playerY += GameUtils.scale * elapsedTime * 0.4f;
				if (playerX > GameUtils.minSide - GameUtils.scaleWidth(33.0F)) {
                  if (SensorSurfaceView.tilt < 0) {
                        playerX += SensorSurfaceView.tilt * GameUtils.scale * elapsedTime / 10.0f;
                    }
                } else if (playerX < GameUtils.scaleWidth(33.0F)) {
                   if (SensorSurfaceView.tilt > 0) {
                        playerX += SensorSurfaceView.tilt * GameUtils.scale * elapsedTime / 10.0f;
                    }
                }
				playerX -= SensorSurfaceView.tilt * GameUtils.scale * elapsedTime / 10.0f;
				break;
			case 5:
                if (animation.isFinished()) {
                    setState(1);
                }
				break;
			case 6:
                if (animation.isFinished()) {
                    setState(1);
                }
				break;
			case 7:
			    // rise with the scrolling layer while the jump speed decays
			    playerY += ScrollingLayer.scrollSpeed * elapsedTime;
			    playerY += jumpSpeed * elapsedTime;
		        // jumpSpeed grows by 0.002 × scale each millisecond. Going from -0.6 × scale to
		        // past 0.5 × scale takes about 550 ms, and then the player falls in state 4.
		        jumpSpeed += ACCELERATION * elapsedTime;
		        if (jumpSpeed > MAX_DOWN_VELOCITY) {          
			        jumpSpeed = MAX_DOWN_VELOCITY;
			        setState(4);
		        }
                if (playerX > GameUtils.minSide - GameUtils.scaleWidth(33.0F)) {
                  if (SensorSurfaceView.tilt < 0) {
                        playerX += SensorSurfaceView.tilt * GameUtils.scale * elapsedTime / 10.0f;
                    }
                } else if (playerX < GameUtils.scaleWidth(33.0F)) {
                   if (SensorSurfaceView.tilt > 0) {
                        playerX += SensorSurfaceView.tilt * GameUtils.scale * elapsedTime / 10.0f;
                    }
                }
		        playerX -= SensorSurfaceView.tilt * GameUtils.scale * elapsedTime / 10.0f;
				break;
			case 8:
                // Clearing the timer starts state 4's 300 ms stunned drift from zero.
                if (animation.isFinished()) {
                    setState(4);
					stateTimer = 0;
                }
				break;
			case 9:
                // setState(9) zeroes stateTimer, so this counts 1500 ms from entering the state.
                stateTimer += elapsedTime;
				if (stateTimer > 1500) {
					Player.stunned = false;
					setState(4);
				}
                if (playerX > GameUtils.minSide - GameUtils.scaleWidth(33.0F)) {
                  if (SensorSurfaceView.tilt < 0) {
                        playerX += SensorSurfaceView.tilt * GameUtils.scale * elapsedTime / 10.0f;
                    }
                } else if (playerX < GameUtils.scaleWidth(33.0F)) {
                   if (SensorSurfaceView.tilt > 0) {
                        playerX += SensorSurfaceView.tilt * GameUtils.scale * elapsedTime / 10.0f;
                    }
                }
		        playerX -= SensorSurfaceView.tilt * GameUtils.scale * elapsedTime / 10.0f;
				break;
            case 10:
                // There is no steering here; the respawn check below handles this state.
                playerY += GameUtils.scale * elapsedTime * 0.4f;
				break;
            case 11:
                // Starting above the screen, the player falls until halfHeight, then resumes
                // normal falling.
                playerY += GameUtils.scale * elapsedTime * 0.4f;
				if (playerY >= GameUtils.halfHeight) {
                    setState(4);
					Player.stunned = false;
                }
				break;
		}
		// Falling 130 scaled units below maxSide or running out of energy uses up one helmet to
		// respawn at full energy; with none left nothing changes here.
		if (playerY > GameUtils.maxSide + GameUtils.scaleHeight(130.0F) || state == 10) { // 掉出窗口下面
			if (GameScene.helmets > 0 ) { // 且还有能量瓶子
				setState(11); // 闪现出来
			    // setState(11) moves playerY above the screen and leaves state 10. The check fails
			    // next frame, so each respawn spends one helmet.
			    GameScene.helmets--;
				Player.energy = 100; // 加满能量
			}
		}
        // This runs after the state changes, so a sequence set this frame is advanced at once.
        animation.update(elapsedTime);
    }

    public static void draw(Canvas canvas) {
        if (GameTables.useAltAnimation) {
            animation.drawFlipped(canvas, playerX, playerY, 2);
        }
        else {
            animation.drawFlipped(canvas, playerX, playerY, 0);
        }
    }
}
