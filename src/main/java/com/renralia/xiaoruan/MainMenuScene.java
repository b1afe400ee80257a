/*
 * Runs the main menu. onStart builds nine buttons, calls playMusic and loads about.txt. draw
 * paints the background layers and then the buttons named in visibleItems. onTouchEvent turns
 * down, move and up gestures into actions. visibleItems holds indexes into buttons and is replaced
 * to change what is shown and hit-tested: either the main list with one sound toggle and one music
 * toggle, or only button 8 over a panel. The back key and id 3 post a quit dialog, and id 2 posts
 * an about dialog, both through the host handler.
 */
package com.renralia.xiaoruan;

import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.IOException;
import java.io.InputStream;

import engine.core.ui.widget.Button;
import engine.core.input.KeyInput;
import engine.core.input.TouchEvent;

import com.valritia.tool.GameHost;
import com.valritia.tool.GameUtils;
import com.valritia.tool.Scene;

public final class MainMenuScene extends Scene {
	/**
	 * Most recently built menu; create overwrites it on every call.
	 */
	private static MainMenuScene instance = null;
	private Button[] buttons;
	String aboutText;
	/**
	 * id of the button that took the current press, or -1 when no press is active.
	 */
	private int hoverIndex;
	/**
	 * id of the last released button, or -1 after onStart; draw shows the panel only while it is
	 * 1.
	 */
	private int popupState;
	/**
	 * Indexes into buttons, not ids; static, so every instance shares it.
	 */
	private static int[] visibleItems;

	private MainMenuScene(GameHost host) {
		super(host);
	}

	/**
	 * Builds a new menu and runs onStart on it, so each call rebuilds the buttons and calls
	 * playMusic again.
	 */
	public static synchronized MainMenuScene create(GameHost host) {
		instance = new MainMenuScene(host);
		instance.onStart();
		return instance;
	}

	private void showQuitDialog() {
		getHost().getHandler().post(new QuitDialogRunnable(this));
	}

	@Override
	protected final void onStart() {
		popupState = -1;
		buttons = new Button[9];
		// Buttons 0 to 3 sit at x = minSide / 2 with y at 1/3, 1/2, 2/3 and 5/6 of maxSide; with
		// maxSide 480 the y values are 160, 240, 320 and 400.
		buttons[0] = new Button(0, 9, 21, GameUtils.minSide / 2, GameUtils.maxSide / 3, 5);
		buttons[1] = new Button(1, 12, 21, GameUtils.minSide / 2, GameUtils.maxSide / 2, 5);
		buttons[2] = new Button(2, 41, 21, GameUtils.minSide / 2, GameUtils.maxSide * 2 / 3, 5);
		buttons[3] = new Button(3, 16, 21, GameUtils.minSide / 2, GameUtils.maxSide * 5 / 6, 5);
		// For the toggles, index and id differ: index 4 has id 6 and index 6 has id 4.
		// visibleItems uses indexes, while the release switch uses ids. Each pair shares one
		// position because only one of the pair is listed at a time.
		buttons[4] = new Button(6, 18, 18, GameUtils.scaleWidth(21.0F), GameUtils.scaleHeight(14.0F), true);
		buttons[5] = new Button(7, 17, 17, GameUtils.scaleWidth(21.0F), GameUtils.scaleHeight(14.0F), true);
		buttons[6] = new Button(4, 20, 20, GameUtils.scaleWidth(99.0F), GameUtils.scaleHeight(14.0F), true);
		buttons[7] = new Button(5, 19, 19, GameUtils.scaleWidth(99.0F), GameUtils.scaleHeight(14.0F), true);
		// Index 8 with id 8 is the only button listed while the panel is up.
		buttons[8] = new Button(8, 40, 2, GameUtils.minSide, GameUtils.maxSide, 9);
		// Only one of each toggle pair is shown: 6 or 7 for sound, 4 or 5 for music, picked from
		// the current flags.
		visibleItems = new int[] { 0, 1, 2, 3, GameUtils.soundOn ? 6 : 7,
				GameUtils.musicOn ? 4 : 5 };
		hoverIndex = -1;
		GameUtils.playMusic();

		// If opening about.txt fails, the stack trace is printed and inp is still null when passed
		// to readString.
		InputStream inp = null;
		AssetManager assetManager = Game_Xiaorua.activity.getAssets();

		try {
			inp = assetManager.open("about.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}

		aboutText = GameUtils.readString(inp);
		// Each run of CR and LF characters becomes one newline, so "a\r\n\r\nb" becomes "a\nb".
		aboutText = aboutText.replaceAll("[\r\n]++", "\n");
		System.out.println(aboutText);
	}

	@Override
	public final void update(long dt) {
		
	}

	@Override
	public final void onKeyEvent(KeyInput event) {
		if (event.keyCode == KeyEvent.KEYCODE_BACK)
			showQuitDialog();
	}

	@Override
	public final void onTouchEvent(TouchEvent event) {
		float x = event.x;
		float y = event.y;
		switch (event.action) {
		default:
			break;

		case MotionEvent.ACTION_DOWN:
			// Every visible button gets its pressed state from the hit test. If buttons overlap,
			// the last one in visibleItems sets hoverIndex.
			for (int i = 0; i < visibleItems.length; i++) {
				Button button = buttons[visibleItems[i]];
				button.pressed = button.contains(x, y);
				if (button.pressed)
					hoverIndex = button.id;
			}

			break;

		case MotionEvent.ACTION_MOVE:
			// Only the button that took the press follows the finger: sliding off it clears
			// pressed, and sliding back sets it again.
			for (int j = 0; j < visibleItems.length; j++) {
				Button button = buttons[visibleItems[j]];
				if (hoverIndex == button.id)
					button.pressed = button.contains(x, y);
			}

			break;

		case MotionEvent.ACTION_UP:
			for (int k = 0; k < visibleItems.length; k++) {
				Button button = buttons[visibleItems[k]];
				// A button acts only if it was pressed and the release point is still inside it.
				if (button.pressed && button.contains(x, y)) {
					// id 2 only posts the about dialog. It leaves popupState unchanged and plays
					// no click sound.
					if (button.id != 2) {
						// popupState keeps this id until the next handled release, which is how
						// draw knows to keep the panel.
						popupState = button.id;
						switch (popupState) {
						default:
							break;

						case 0: 
							new Handler(Looper.getMainLooper()).post(new HideViewTask(this));
							getHost().setScene(GameScene.getInstance(getHost()));
							break;

						case 3: 
							showQuitDialog();
							break;

						case 1: 
							// Only the close button stays drawn and hit-tested while the panel is
							// shown.
							visibleItems = new int[] { 8 };
							break;

						// ids 4 and 5 switch sound off and on, then rebuild visibleItems so the
						// other button of the pair takes the slot.
						case 4: 
							GameUtils.soundOn = false;
							GameUtils.setSound(GameUtils.soundOn);
							visibleItems = new int[] { 0, 1, 2, 3, GameUtils.soundOn ? 6 : 7,
									GameUtils.musicOn ? 4 : 5 };
							break;

						case 5: 
							GameUtils.soundOn = true;
							GameUtils.setSound(GameUtils.soundOn);
							visibleItems = new int[] { 0, 1, 2, 3, GameUtils.soundOn ? 6 : 7,
									GameUtils.musicOn ? 4 : 5 };
							break;

						// Restores the main list; popupState is now 8, so draw stops painting the
						// panel.
						case 8: 
							visibleItems = new int[] { 0, 1, 2, 3, GameUtils.soundOn ? 6 : 7,
									GameUtils.musicOn ? 4 : 5 };
							break;

						case 6: 
							GameUtils.musicOn = false;
							GameUtils.setMusic(GameUtils.musicOn);
							// Music was just set off, so this branch always stops it.
							if (GameUtils.musicOn)
								GameUtils.resumeMusic();
							else
								GameUtils.stopMusic();
							visibleItems = new int[] { 0, 1, 2, 3, GameUtils.soundOn ? 6 : 7,
									GameUtils.musicOn ? 4 : 5 };
							break;

						case 7: 
							GameUtils.musicOn = true;
							GameUtils.setMusic(GameUtils.musicOn);
							// Music was just set on, so this branch always resumes it.
							if (GameUtils.musicOn)
								GameUtils.resumeMusic();
							else
								GameUtils.stopMusic();
							visibleItems = new int[] { 0, 1, 2, 3, GameUtils.soundOn ? 6 : 7,
									GameUtils.musicOn ? 4 : 5 };
							break;
						}

						// The click sound plays for every handled id except 2, including ids 0 and
						// 3.
						GameUtils.playSound(2);
					} else {
						getHost().getHandler().post(new AboutDialogRunnable(this));
					}
				}
				// pressed is cleared on each visible button, whether or not it was hit.
				button.pressed = false;
			}

			hoverIndex = -1;
			break;
		}
	}

	@Override
	public final void draw(Canvas canvas) {
		// Layers are drawn back to front: bitmaps 8 and 3 at the origin, then bitmap 4 with its
		// bottom edge on maxSide.
		canvas.drawBitmap(GameUtils.getBitmap(8), 0, 0, null);
		canvas.drawBitmap(GameUtils.getBitmap(3), 0, 0, null);
		canvas.drawBitmap(GameUtils.getBitmap(4), GameUtils.scaleWidth(0.0F),
				GameUtils.maxSide - GameUtils.getBitmap(4).getHeight(),
				null);
		if (popupState == 1) {
			// The fill covers the whole canvas before bitmap 43 is centred; a panel 200 pixels
			// wide on minSide 480 starts at x 140.
			canvas.drawColor(-1157627904);
			canvas.drawBitmap(GameUtils.getBitmap(43),
					(GameUtils.minSide - GameUtils.getBitmap(43).getWidth()) / 2,
					(-GameUtils.getBitmap(43).getHeight() + GameUtils.maxSide) / 2, null);
		}
		// Buttons are drawn last so they sit above the panel.
		for (int i = 0; i < visibleItems.length; i++)
			buttons[visibleItems[i]].draw(canvas);
	}
}
