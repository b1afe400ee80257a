/*
 * Tests of the run's rules that drive Player, ScrollingLayer, PlatformSprite and PickupSprite
 * directly, without the loop thread. Player and GameScene keep their state in static fields, so
 * setUp resets the process state, reinitialises GameUtils and resets the player, stage, helmets
 * and scroll speed, and platformKinds calls setUp before each case. The last two tests run a real
 * game through RunTest.run instead, and change statics only inside d.lock() so the loop thread
 * never sees a half-made change.
 */
package com.renralia.xiaoruan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renralia.xiaoruan.game.PlatformSprite;
import com.renralia.xiaoruan.game.MovingLayer;
import com.renralia.xiaoruan.game.PickupSprite;
import com.renralia.xiaoruan.game.Player;
import com.renralia.xiaoruan.game.ScrollingLayer;
import com.valritia.tool.AnimationData;
import com.valritia.tool.GameDriver;
import com.valritia.tool.GameUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that runs rest on: platforms, the player's energy and helmet, pickups, progress. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	ScrollingLayer layer;

	@Before
	public void setUp() {
		GameDriver.freshProcess();
		GameUtils.init(RuntimeEnvironment.getApplication());
		new Player();
		GameScene.stage = 1;
		GameScene.helmets = 0;
		ScrollingLayer.scrollSpeed = 0;
		layer = new ScrollingLayer();
	}

	/** A platform of the type with its top at y 400, and the player falling onto it. */
	PlatformSprite landOn(int type) {
		PlatformSprite platform = new PlatformSprite();
		platform.type = type;
		platform.x = 100;
		platform.y = 400;
		layer.add(platform);
		platform.init();
		// The player starts in state 4 at y 405, 5 below the platform top at 400, and a single 20
		// ms update decides the landing.
		Player.setState(4);
		Player.playerX = 200;
		Player.playerY = 405;
		layer.update(20);
		return platform;
	}

	/**
	 * Steps in 20 ms updates, so standFor(440) runs 22 updates, and a time that is not a multiple
	 * of 20 rounds up.
	 */
	void standFor(long ms) {
		for (long t = 0; t < ms; t += 20) {
			layer.update(20);
		}
	}

	@Test
	public void platformKinds() {
		// Each case checks the state, energy and y that one landing leaves. Type 140 gives state
		// 5, energy 100 from 95 and y 412.
		Player.energy = 95;
		landOn(140);
		assertEquals(5, Player.state);
		assertEquals(100, Player.energy);
		assertEquals(412, Player.playerY, 0.01);

		setUp();
		landOn(122);
		assertEquals(6, Player.state);
		assertEquals(75, Player.energy);
		assertEquals(448, Player.playerY, 0.01);

		setUp();
		// Type 128 still holds the player after 440 ms but not after 540 ms, and leaves its layer
		// within a further second.
		PlatformSprite vanishing = landOn(128);
		assertEquals(5, Player.state);
		standFor(440);
		assertEquals(5, Player.state);
		standFor(100);
		assertEquals(4, Player.state);
		standFor(1000);
		assertNull(vanishing.getParent());

		setUp();
		// Type 141 drops the player by 540 ms of standing and has itself moved down by 640 ms.
		PlatformSprite dropping = landOn(141);
		standFor(540);
		assertEquals(4, Player.state);
		standFor(100);
		assertTrue(dropping.y > 400);

		setUp();
		landOn(131);
		// Type 131 gives state 7, in which a 100 ms player update lowers y, moving the player up.
		assertEquals(7, Player.state);
		float y = Player.playerY;
		Player.update(100);
		assertTrue(Player.playerY < y);
	}

	@Test
	public void energyCeilingAndHelmet() {
		// the ceiling stuns and takes 25
		Player.playerY = 100;
		Player.update(20);
		assertEquals(8, Player.state);
		assertTrue(Player.stunned);
		assertEquals(75, Player.energy);

		// out of energy with a helmet: spent, full energy, back from the top
		new Player();
		GameScene.helmets = 1;
		// Energy below 0 with a helmet starts the recovery. The loop stops after 100 updates of 50
		// ms, 5 s, so a state 11 that never ends fails the next assertion instead of hanging.
		Player.energy = -5;
		Player.update(20);
		assertEquals(0, GameScene.helmets);
		assertEquals(100, Player.energy);
		assertEquals(11, Player.state);
		for (int i = 0; i < 100 && Player.state == 11; i++) {
			Player.update(50);
		}
		assertEquals(4, Player.state);
		assertFalse(Player.stunned);

		// out of energy without one: held at 0 and falling
		Player.energy = 0;
		Player.update(20);
		float y = Player.playerY;
		Player.update(100);
		assertEquals(10, Player.state);
		assertEquals(0, Player.energy);
		assertTrue(Player.playerY > y);
	}

	@Test
	public void pickupsRaiseTheirCountersUpToNine() {
		int[] types = { 119, 126, 124, 129 };
		GameScene.helmets = GameScene.hourglasses = GameScene.lamps = 0;
		GameScene.feathers = 9;
		for (int i = 0; i < types.length; i++) {
			MovingLayer items = new MovingLayer();
			PickupSprite pickup = new PickupSprite();
			pickup.type = types[i];
			pickup.x = 200;
			pickup.y = 400;
			items.add(pickup);
			// The player at (230, 450) overlaps a pickup placed at (200, 400), and the test allows
			// two updates for it to be collected.
			Player.playerX = 230;
			Player.playerY = 450;
			items.update(20);
			items.update(20);
			assertTrue(pickup.collected);
		}
		assertEquals("1 1 1 9", GameScene.helmets + " " + GameScene.hourglasses + " "
				+ GameScene.lamps + " " + GameScene.feathers);
	}

	@Test
	public void speedAndDarknessGrowWithProgress() throws Exception {
		GameDriver d = RunTest.run();
		// Each step sets passedCount and then expects the speed and overlay alpha one 20 ms step
		// later. The alpha stays at 204 from 600 rows on, and helmets are refilled to 9 so a fall
		// spends a helmet instead of ending the run.
		int[] passed = { 40, 150, 350, 600, 800, 1200 };
		float[] speeds = { -0.1f, -0.14f, -0.18f, -0.2f, -0.26f, -0.3f };
		int[] alphas = { 16, 61, 142, 204, 204, 204 };
		for (int i = 0; i < passed.length; i++) {
			synchronized (d.lock()) {
				GameScene.helmets = 9;
				ScrollingLayer.passedCount = passed[i];
			}
			d.advance(20);
			assertEquals(speeds[i], ScrollingLayer.scrollSpeed, 1e-6);
			assertEquals(alphas[i], GameDriver.field(d.scene(), "overlayAlpha"));
		}
		// the hourglass wears off at any progress
		synchronized (d.lock()) {
			GameScene.hourglasses = 1;
			ScrollingLayer.passedCount = 1400;
			((GameScene) d.scene()).handleCommand(2);
		}
		// 10.1 s is longer than the 10 s that RunTest times for the hourglass, so the speed
		// returns to -0.3, the value for 1400 rows.
		d.advance(10100);
		assertEquals(-0.3f, ScrollingLayer.scrollSpeed, 1e-6);
	}

	@Test
	public void rowsComeFromTheStageLayoutsAndAdvanceAfterFiftyRows() throws Exception {
		GameDriver d = RunTest.run();
		GameScene scene = (GameScene) d.scene();
		ScrollingLayer board = (ScrollingLayer) GameDriver.field(scene, "board");
		// Patterns are compared by the bitmap id of their first header, and stage 1 starts with
		// layout 0.
		assertEquals(AnimationData.load(0).headers[0].bitmapId, scene.currentPattern.headers[0].bitmapId);
		// a passed platform asks for the next row: first the layout between stages, then stage 1's
		synchronized (d.lock()) {
			GameScene.helmets = 9;
			// 51 rows puts the scene past its 50-row limit, and offScreen makes the board ask for
			// the next row on the next step.
			GameDriver.setField(scene, "rowsInPattern", 51);
			board.offScreen = true;
		}
		d.advance(20);
		assertEquals(1, GameDriver.field(scene, "patternIndex"));
		assertEquals(AnimationData.load(5).headers[0].bitmapId, scene.currentPattern.headers[0].bitmapId);
		synchronized (d.lock()) {
			board.offScreen = true;
		}
		d.advance(20);
		assertEquals(AnimationData.load(1).headers[0].bitmapId, scene.currentPattern.headers[0].bitmapId);
	}
}
