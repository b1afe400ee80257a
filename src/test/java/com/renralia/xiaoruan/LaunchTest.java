/*
 * Robolectric tests that launch the game through GameDriver. They check the sound prompt's answer,
 * the screen and services set up on launch, and how window focus and the activity lifecycle drive
 * the loop thread, music and analytics. musicPlaying and logged read state the assertions cannot
 * reach directly, and the other test classes in the package reuse them.
 */
package com.renralia.xiaoruan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;

import com.playphone.psgn.PSGN;
import com.valritia.tool.GameDriver;
import com.valritia.tool.GameUtils;
import com.valritia.tool.SoundManager;

import java.util.HashMap;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** Launch and sound prompt, game screen set-up, lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Reads GameUtils.musicPlayer and then its player field by reflection, so GameUtils must
	 * already have created its music player.
	 */
	static boolean musicPlaying() {
		return ((MediaPlayer) GameDriver.field(GameDriver.field(GameUtils.class, "musicPlayer"), "player")).isPlaying();
	}

	/**
	 * Matches on a substring, so a fragment such as "init" matches any message under the tag that
	 * contains it.
	 */
	static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void soundPromptStartsTheGameWithTheAnswer() throws Exception {
		// Answering yes travels to the game as the "sound" intent extra and turns on both
		// GameUtils flags.
		GameDriver yes = GameDriver.launch(true);
		assertEquals("Sound?", shadowOf(yes.soundPrompt).getTitle());
		assertTrue(yes.prompt.isFinishing());
		assertTrue(yes.game instanceof Game_Xiaorua);
		assertTrue(yes.game.getIntent().getBooleanExtra("sound", false));
		assertTrue(GameUtils.soundOn && GameUtils.musicOn);

		// The second launch in the same test answers no, so both flags the first launch turned on
		// must read false again.
		GameDriver no = GameDriver.launch(false);
		assertTrue(no.prompt.isFinishing());
		assertFalse(no.game.getIntent().getBooleanExtra("sound", true));
		assertFalse(GameUtils.soundOn || GameUtils.musicOn);
	}

	@Test
	public void gameScreenIsSetUp() throws Exception {
		GameDriver d = GameDriver.launch(true);
		Game_Xiaorua game = (Game_Xiaorua) d.game;
		assertTrue(d.view instanceof MainGameView);
		assertTrue(d.scene() instanceof TitleScene);
		// the banner layout is added after the game view, so it draws over it, at the bottom
		assertEquals(game.bannerLayout, game.rootLayout.getChildAt(1));
		assertEquals(Gravity.BOTTOM, game.bannerLayout.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		assertEquals(View.VISIBLE, game.bannerLayout.getVisibility());
		assertTrue(game.bannerAd.getHeight() > 0);
		assertTrue(game.interstitialEnabled);
		SoundManager sounds = (SoundManager) GameDriver.field(GameUtils.class, "soundManager");
		// Sorting the keys through a TreeSet makes the string comparison independent of HashMap
		// iteration order.
		assertEquals("[0, 1, 2, 3, 5, 6]", new TreeSet(((HashMap) GameDriver.field(sounds, "loadedIds")).keySet()).toString());
		assertTrue(logged("TCAgent", "init"));
		assertTrue(GameDriver.field(PSGN.class, "billing") instanceof BillingHandler);
		assertTrue(logged("PSGN", "show_icon"));
		assertTrue(logged("SDKDEMO", "User has been updated"));

		// the loop waits for the surface
		Object thread = GameDriver.field(d.view, "thread");
		assertFalse((Boolean) GameDriver.field(thread, "started"));
		d.createSurface();
		assertTrue((Boolean) GameDriver.field(thread, "started"));
	}

	@Test
	public void lifecycleReachesLoopMusicSceneAndAnalytics() throws Exception {
		GameDriver d = GameDriver.launch(true);
		d.createSurface();
		d.startRun();
		// Starting a run gives stage 1 with music. Losing window focus pauses the loop thread,
		// stops the music and sets stage 2.
		assertEquals(1, GameScene.stage);
		assertTrue(musicPlaying());
		Object thread = GameDriver.field(d.view, "thread");

		d.game.onWindowFocusChanged(false);
		assertTrue((Boolean) GameDriver.field(thread, "paused"));
		assertFalse(musicPlaying());
		assertEquals(2, GameScene.stage);

		d.game.onWindowFocusChanged(true);
		d.advance(40);
		assertFalse((Boolean) GameDriver.field(thread, "paused"));
		assertTrue(musicPlaying());

		d.controller.pause();
		assertTrue(logged("TCAgent", "onPause Game_Xiaorua"));
		d.controller.resume();
		assertTrue(logged("TCAgent", "onResume Game_Xiaorua"));
		// Destroying the activity must end the loop thread and stop the music, and Robolectric
		// records the process kill through ShadowProcess.
		d.controller.pause().stop().destroy();
		assertFalse(((Thread) thread).isAlive());
		assertFalse(musicPlaying());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
