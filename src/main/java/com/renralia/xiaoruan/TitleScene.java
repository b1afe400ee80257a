/*
 * Title screen: getInstance builds a fresh scene each time, and onStart prepares a one-shot sprite
 * animation, one button and the music. Touch handling presses, tracks and releases the buttons
 * listed in indices, and a release on the pressed button switches to the main menu. Back posts a
 * quit dialog through the host handler, and draw layers the background, the animation and the
 * button.
 */
package com.renralia.xiaoruan;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import engine.core.ui.widget.Button;
import engine.core.input.KeyInput;
import engine.core.input.TouchEvent;
import com.valritia.tool.GameHost;
import com.valritia.tool.GameUtils;
import com.valritia.tool.Scene;
import com.valritia.tool.SpriteAnimator;

public final class TitleScene extends Scene { // 游戏开始界面
	/**
	 * Overwritten by every getInstance call, so it always holds the most recently built scene.
	 */
	public static TitleScene instance;
	private TitleScene(GameHost context) {
		super(context);
	}

	private SpriteAnimator animator;
	private float baseY;

	/**
	 * Unlike ScoreScene, it always constructs a new scene, so each call replays the animation and
	 * calls playMusic again.
	 */
	public static synchronized TitleScene getInstance(final GameHost context) {
	    instance = new TitleScene(context);
	    instance.onStart();
	    return instance;
    }
	
	/**
	 * Nine slots, of which onStart fills only slot 0; indices lists which slots touch handling
	 * visits.
	 */
	private Button[] buttons;
    /**
     * Id of the button touched on ACTION_DOWN, or -1 when none is selected.
     */
    private int selected;
    private static int[] indices;	
	@Override
	protected final void onStart( ) {
        this.baseY = (GameUtils.scaleWidth(854) - GameUtils.maxSide);
      
        this.animator = new SpriteAnimator(0);
        this.animator.prepareBitmaps();
        this.animator.playOnce();  
 
        this.buttons = new Button[9];
        this.buttons[0] = new Button(0, 14, 15, (GameUtils.minSide / 2), (GameUtils.maxSide * 2)/3, 5);
        this.selected = -1;
        // A new int[1] holds 0, so touch handling visits exactly buttons[0].
        indices = new int[1];

        GameUtils.playMusic();
    }
	
	@Override
	public final void update( long elapsedTime) {
		this.animator.update(elapsedTime);
	}
	@Override
    public final void onKeyEvent( final KeyInput event) { 
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Posts the dialog runnable to the host's handler instead of building the dialog
            // inside the key callback.
            getHost().getHandler().post(new TitleQuitDialogRunnable(this));
        }
    }
	@Override
    public final void onTouchEvent(final TouchEvent event) {
        final float x = event.x;
        final float y = event.y;
        switch (event.action) {
            case MotionEvent.ACTION_DOWN: {
                for (int i = 0; i < indices.length; i++) {
                    final Button button = this.buttons[indices[i]];
                    // Each listed button is marked pressed only if the touch starts inside it, and
                    // the selected id records the last one hit.
                    if((button.pressed = button.contains(x, y))) {
                        this.selected = button.id;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                for (int i = 0; i < indices.length; i++) {
                    final Button button = this.buttons[indices[i]];
                    // Only the selected button follows the finger, so sliding off clears its
                    // pressed state and sliding back sets it again.
                    if (selected ==button.id) {
                        button.pressed = button.contains(x, y);
                    } 	 
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                for (int i = 0; i < indices.length; i++) {
                    final Button button = this.buttons[indices[i]];
                    // Switches to the main menu only when the button is still pressed and the
                    // finger lifts inside it; every button and the selection are then cleared.
                    if(((button.pressed) && (button.contains(x, y)))) {
                        this.getHost().setScene(MainMenuScene.create(this.getHost()));
                        GameUtils.playSound(2);
                    }
                    button.pressed = false;
                }
                this.selected = -1;
                break;
            }
            default: {
                break;
            }
        }
    }

	@Override
	public final void draw( Canvas canvas) {
		// Bitmaps 8 and 3 are drawn at the origin, 10 is offset up and right, and 4 is anchored to
		// the bottom, so later draws cover earlier ones.
		canvas.drawBitmap(GameUtils.getBitmap(8), 0, 0, null);
		canvas.drawBitmap(GameUtils.getBitmap(3), 0, 0, null);	
		canvas.drawBitmap(GameUtils.getBitmap(10), GameUtils.scaleWidth(18), -GameUtils.scaleHeight(37), null);
		canvas.drawBitmap(GameUtils.getBitmap(4), GameUtils.scaleWidth(0), GameUtils.maxSide-GameUtils.getBitmap(4).getHeight(), null);	
        this.animator.draw(canvas, GameUtils.scaleWidth(349), GameUtils.scaleHeight(158));
        // The button is drawn last, so it sits above the animation.
        this.buttons[0].draw(canvas);
	}
}
