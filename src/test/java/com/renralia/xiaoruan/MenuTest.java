/*
 * Robolectric tests of the title scene, the main menu and the saved sound settings. They tap at
 * fixed screen points through GameDriver and answer the dialogs the game opens, so moving a button
 * in a scene means updating these coordinates. soundsPlayed counts the effects recorded by the
 * shadow SoundPool, and visibleItems reads MainMenuScene's static list of item ids that are shown.
 */
package com.renralia.xiaoruan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.view.View;

import com.valritia.tool.GameDriver;
import com.valritia.tool.GameUtils;
import com.valritia.tool.SpriteAnimator;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** Title screen, main menu, sound settings kept. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	static int soundsPlayed() {
		SoundPool pool = (SoundPool) GameDriver.field(GameDriver.field(GameUtils.class, "soundManager"), "soundPool");
		return ((List) GameDriver.field(shadowOf(pool), "playedSounds")).size();
	}

	/**
	 * A button of 0 only checks the title and leaves the dialog open. Idling before lets the
	 * dialog appear, and idling after lets its click handler run.
	 */
	static AlertDialog answer(String title, int button) {
		GameDriver.idleMain();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		if (button != 0) {
			dialog.getButton(button).performClick();
			GameDriver.idleMain();
		}
		return dialog;
	}

	static int[] visibleItems() {
		return (int[]) GameDriver.field(MainMenuScene.class, "visibleItems");
	}

	@Test
	public void titlePlaysItsAnimationAndMusicAndLeadsToTheMenu() throws Exception {
		GameDriver d = GameDriver.launch(true);
		d.createSurface();
		// 2.5 s of game time is expected to finish the title animation and start music id 4.
		d.advance(2500);
		TitleScene title = (TitleScene) d.scene();
		assertTrue(((SpriteAnimator) GameDriver.field(title, "animator")).isFinished());
		assertEquals(4, GameDriver.field(GameDriver.field(GameUtils.class, "musicPlayer"), "soundId"));
		assertTrue(LaunchTest.musicPlaying());

		// Back on the title asks to quit, and answering no must keep the activity on the same
		// scene.
		d.back();
		answer("Quit?", AlertDialog.BUTTON_NEGATIVE);
		assertFalse(d.game.isFinishing());
		assertEquals(title, d.scene());

		int played = soundsPlayed();
		// Tapping at (240, 569) on the title must move to the menu and play exactly one sound
		// effect.
		d.tap(240, 569);
		assertTrue(d.scene() instanceof MainMenuScene);
		assertEquals(played + 1, soundsPlayed());

		GameDriver again = GameDriver.launch(true);
		again.createSurface();
		again.settle();
		again.back();
		answer("Quit?", AlertDialog.BUTTON_POSITIVE);
		assertTrue(again.game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void mainMenuButtons() throws Exception {
		GameDriver d = GameDriver.launch(true);
		d.createSurface();
		d.toMenu();

		d.tap(240, 427);
		// A tap point means different buttons in different states: (240, 427) leaves only item 8
		// shown, and (440, 815) brings back the six-item menu.
		assertArrayEquals(new int[] { 8 }, visibleItems());
		d.tap(440, 815);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 6, 4 }, visibleItems());

		d.tap(240, 569);
		AlertDialog about = answer("ABOUT US", 0);
		assertTrue(shadowOf(about).getMessage().toString().startsWith("A tilt game.\nTilt the phone"));
		about.dismiss();

		// the music toggle: musicOn, icon 18 or 17; the sound-effect toggle: soundOn, icon 20 or 19
		d.tap(57, 50);
		assertFalse(GameUtils.musicOn);
		assertFalse(LaunchTest.musicPlaying());
		d.tap(135, 50);
		assertFalse(GameUtils.soundOn);
		// With both flags off, items 7 and 5 are shown in place of 6 and 4.
		assertArrayEquals(new int[] { 0, 1, 2, 3, 7, 5 }, visibleItems());
		d.tap(57, 50);
		d.tap(135, 50);
		assertTrue(GameUtils.musicOn && GameUtils.soundOn);
		d.advance(40);
		assertTrue(LaunchTest.musicPlaying());
		assertArrayEquals(new int[] { 0, 1, 2, 3, 6, 4 }, visibleItems());

		d.tap(240, 711);
		answer("Quit?", AlertDialog.BUTTON_NEGATIVE);
		d.back();
		answer("Quit?", AlertDialog.BUTTON_NEGATIVE);
		assertFalse(d.game.isFinishing());

		d.tap(240, 284);
		assertTrue(d.scene() instanceof GameScene);
		// Starting a game hides the banner, and RunTest.pauseMenu checks that quitting to the menu
		// shows it again.
		assertEquals(View.INVISIBLE, ((Game_Xiaorua) d.game).bannerLayout.getVisibility());
	}

	@Test
	public void soundSettingsAreReadBackAtTheNextStart() throws Exception {
		GameDriver d = GameDriver.launch(true);
		d.createSurface();
		d.startRun();
		// (435, 45) opens the pause menu, whose music and sound toggles sit at the same points as
		// the main menu's toggles.
		d.tap(435, 45);
		// in the pause menu: music (musicOn) off, sound effects (soundOn) off
		d.tap(57, 50);
		d.tap(135, 50);
		SharedPreferences prefs = d.game.getSharedPreferences("data", 0);
		// The preference write may land late, so this polls up to 100 times at 20 ms, about 2 s,
		// before asserting.
		for (int i = 0; i < 100 && (prefs.getBoolean("music", true) || prefs.getBoolean("sound", true)); i++) {
			Thread.sleep(20);
		}
		assertFalse(prefs.getBoolean("music", true));
		assertFalse(prefs.getBoolean("sound", true));

		// Forcing both flags on first shows that init reads the saved values instead of keeping
		// the current ones.
		GameUtils.musicOn = GameUtils.soundOn = true;
		GameUtils.init(d.game);
		assertFalse(GameUtils.musicOn);
		assertFalse(GameUtils.soundOn);
	}
}
