/*
 * Robolectric tests that play a real run on the loop thread. run launches with sound, seeds
 * GameUtils' random with 7 so the rows repeat, creates the surface and starts a run. The tests
 * tilt, tap the play bar and the pause menu at fixed points and advance time, changing static game
 * state only inside d.lock() so it does not race the loop. active reads the scene's current button
 * ids.
 */
package com.renralia.xiaoruan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.renralia.xiaoruan.game.Player;
import com.renralia.xiaoruan.game.ScrollingLayer;
import com.valritia.tool.GameDriver;
import com.valritia.tool.GameUtils;

import java.util.HashSet;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A run, items, the pause menu. */
@RunWith(RobolectricTestRunner.class)
public class RunTest {

	static GameDriver run() throws Exception {
		GameDriver d = GameDriver.launch(true);
		GameDriver.setField(GameUtils.class, "random", new Random(7));
		d.createSurface();
		d.startRun();
		return d;
	}

	static int[] active(GameDriver d) {
		return (int[]) GameDriver.field(d.scene(), "activeButtonIds");
	}

	@Test
	public void aRunScrollsCountsRowsFollowsTiltAndEnds() throws Exception {
		GameDriver d = run();
		assertEquals(1, GameScene.stage);
		ScrollingLayer board = (ScrollingLayer) GameDriver.field(d.scene(), "board");
		float top = board.offsetY;
		float x = Player.playerX;
		// Negative tilt moves the player right (x grows), and 600 ms of play scrolls the board so
		// that offsetY drops.
		d.tilt(-0.6f);
		d.advance(600);
		assertTrue(board.offsetY < top);
		assertTrue(Player.playerX > x);
		d.tilt(0f);
		HashSet states = new HashSet();
		// Advances in 20 ms steps for at most 120 s of game time and stops as soon as the scene is
		// no longer a GameScene.
		for (int t = 0; t < 120000 && d.scene() instanceof GameScene; t += 20) {
			d.advance(20);
			states.add(Player.state);
		}
		// carried up to the ceiling (8), then landed (5); which platform kinds it meets varies with timing
		assertTrue(states.toString(), states.contains(8) && states.contains(5));
		assertTrue(d.scene() instanceof ScoreScene);
		assertTrue(ScrollingLayer.passedCount > 0);
	}

	@Test
	public void itemsFromThePlayBar() throws Exception {
		GameDriver d = run();
		GameScene scene = (GameScene) d.scene();

		// helmet: spent by itself when the player falls out
		GameScene.helmets = 1;
		// Tapping the helmet at (67, 799) leaves the count at 1, and only the fall set up next
		// spends it.
		d.tap(67, 799);
		assertEquals(1, GameScene.helmets);
		synchronized (d.lock()) {
			Player.energy = 40;
			// Putting y 200 past GameUtils.maxSide makes the player fall out. Energy 40 shows that
			// the helmet refills energy to 100.
			Player.playerY = GameUtils.maxSide + 200;
		}
		d.advance(40);
		assertEquals(0, GameScene.helmets);
		assertEquals(100, Player.energy);
		assertEquals(11, Player.state);

		synchronized (d.lock()) {
			GameScene.helmets = 9;
			GameScene.hourglasses = 1;
			GameScene.lamps = 1;
			GameScene.feathers = 1;
			ScrollingLayer.passedCount = 250;
		}
		d.advance(40);
		assertEquals(-0.14f, ScrollingLayer.scrollSpeed, 1e-6);
		assertEquals(102, GameDriver.field(scene, "overlayAlpha"));

		// The three taps spend one of each remaining item. Together they bring the speed to -0.1
		// and alpha to 1, and hold the stunned state 9 for between 1.4 and 1.6 s.
		d.tap(179, 796);
		d.tap(299, 799);
		d.tap(415, 799);
		assertEquals(0, GameScene.hourglasses + GameScene.lamps + GameScene.feathers);
		assertEquals(-0.1f, ScrollingLayer.scrollSpeed, 1e-6);
		assertEquals(1, GameDriver.field(scene, "overlayAlpha"));
		assertEquals(9, Player.state);
		assertTrue(Player.stunned);
		d.advance(1400);
		assertEquals(9, Player.state);
		d.advance(200);
		assertTrue(Player.state != 9);
		// both last 10 s
		d.advance(8000);
		assertEquals(-0.1f, ScrollingLayer.scrollSpeed, 1e-6);
		assertEquals(1, GameDriver.field(scene, "overlayAlpha"));
		// At 9.6 s the effects still hold, and by 10 s they have ended and the 250-row values of
		// -0.14 and at least 102 return.
		d.advance(400);
		assertEquals(-0.14f, ScrollingLayer.scrollSpeed, 1e-6);
		assertTrue((Integer) GameDriver.field(scene, "overlayAlpha") >= 102);

		// an item with none left opens the shop
		d.tap(179, 796);
		d.advance(40);
		AlertDialog shop = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("shop", shadowOf(shop).getTitle());
		assertEquals(4, shadowOf(shop).getItems().length);
	}

	@Test
	public void pauseMenu() throws Exception {
		GameDriver d = run();
		// (435, 45) pauses: stage 2 with buttons 5, 6 and 12, plus the two toggles, which read 8
		// and 10 with sound on and 9 and 11 with it off.
		d.tap(435, 45);
		assertEquals(2, GameScene.stage);
		assertArrayEquals(new int[] { 5, 6, 12, 8, 10 }, active(d));

		// Help replaces the pause buttons with button 7 alone, and (435, 595) closes it.
		d.tap(240, 366);
		assertTrue((Boolean) GameDriver.field(d.scene(), "showHelp"));
		assertArrayEquals(new int[] { 7 }, active(d));
		d.tap(435, 595);
		assertFalse((Boolean) GameDriver.field(d.scene(), "showHelp"));

		d.tap(57, 50);
		d.tap(135, 50);
		assertFalse(GameUtils.musicOn || GameUtils.soundOn);
		assertArrayEquals(new int[] { 5, 6, 12, 9, 11 }, active(d));
		d.tap(57, 50);
		d.tap(135, 50);
		assertTrue(GameUtils.musicOn && GameUtils.soundOn);

		// Resume goes back to stage 1 with the five play buttons, and back then moves between
		// stages 2 and 1.
		d.tap(240, 226);
		assertEquals(1, GameScene.stage);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4 }, active(d));
		d.back();
		assertEquals(2, GameScene.stage);
		d.back();
		assertEquals(1, GameScene.stage);

		d.tap(435, 45);
		// (240, 506) asks to quit. No stays in the run, and yes goes to the main menu with the
		// banner shown again.
		d.tap(240, 506);
		MenuTest.answer("Quit?", AlertDialog.BUTTON_NEGATIVE);
		assertTrue(d.scene() instanceof GameScene);
		d.tap(240, 506);
		MenuTest.answer("Quit?", AlertDialog.BUTTON_POSITIVE);
		assertTrue(d.scene() instanceof MainMenuScene);
		assertEquals(View.VISIBLE, ((Game_Xiaorua) d.game).bannerLayout.getVisibility());
	}
}
