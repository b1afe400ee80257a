/*
 * Robolectric tests of the score screen. gameOver plays a seeded run, then under the loop lock
 * removes all helmets, sets the rows passed and drops the player past maxSide, so the next 40 ms
 * end the run. The tests check the stars, the best score saved as "max" in the "save" preferences,
 * the leaderboard report, the banner position and the interstitial cycle.
 */
package com.renralia.xiaoruan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.renralia.xiaoruan.game.Player;
import com.renralia.xiaoruan.game.ScrollingLayer;
import com.valritia.tool.GameDriver;
import com.valritia.tool.GameUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Game over and score screen. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

	/** A run that falls out with no helmet after passing the rows. */
	static GameDriver gameOver(int rows) throws Exception {
		GameDriver d = RunTest.run();
		synchronized (d.lock()) {
			GameScene.helmets = 0;
			ScrollingLayer.passedCount = rows;
			Player.playerY = GameUtils.maxSide + 100;
		}
		d.advance(40);
		return d;
	}

	static int gravity(GameDriver d) {
		// Keeps only the vertical part of the gravity, so horizontal flags do not affect the
		// comparisons.
		return ((Game_Xiaorua) d.game).bannerLayout.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
	}

	@Test
	public void gameOverShowsTheScoreScreen() throws Exception {
		GameDriver d = gameOver(450);
		assertEquals(3, GameScene.stage);
		ScoreScene score = (ScoreScene) d.scene();
		d.settle();
		// 450 rows earns 4 stars, and after settle the stars are still animating and take about
		// another 1.6 s to finish.
		assertEquals(4, score.starLevel);
		assertTrue(score.animatedStars < 4);
		d.advance(1600);
		assertEquals(4, score.animatedStars);
		assertEquals(45, score.bestScore);
		assertEquals(45, d.game.getSharedPreferences("save", 0).getInt("max", 0));
		assertTrue(LaunchTest.logged("PSGN", "leaderboard_id=216"));
		assertTrue(LaunchTest.logged("PSGN", "leaderboard_score=45"));
		// The score screen puts the banner at the top, and leaving for the menu puts it back at
		// the bottom.
		assertEquals(Gravity.TOP, gravity(d));
		assertEquals(View.VISIBLE, ((Game_Xiaorua) d.game).bannerLayout.getVisibility());

		d.tap(66, 815);
		assertTrue(d.scene() instanceof MainMenuScene);
		assertEquals(Gravity.BOTTOM, gravity(d));

		d = gameOver(120);
		d.settle();
		// Back from a score screen goes to the title, not to the menu.
		d.back();
		assertTrue(d.scene() instanceof TitleScene);
	}

	@Test
	public void starsBestScoreAndEveryThirdInterstitial() throws Exception {
		GameDriver d = gameOver(30);
		d.settle();
		ScoreScene score = (ScoreScene) d.scene();
		Game_Xiaorua game = (Game_Xiaorua) d.game;
		assertEquals(0, score.starLevel);
		assertEquals(3, score.bestScore);

		// The score is rows / 10 rounded down, and stars step up at 50, 100, 200, 400 and 800
		// rows. For example, 399 rows gives 3 stars and 39, while the final 20 rows scores 2 but
		// leaves the best at 80.
		int[] rows = { 49, 50, 99, 100, 199, 200, 399, 400, 799, 800, 20 };
		int[] stars = { 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 0 };
		int[] best = { 4, 5, 9, 10, 19, 20, 39, 40, 79, 80, 80 };
		for (int i = 0; i < rows.length; i++) {
			ScrollingLayer.passedCount = rows[i];
			// the interstitial shows on every third visit: counter 0 -> 1 -> 2 -> shown
			boolean third = Game_Xiaorua.adCounter == 2;
			score.onEnter();
			assertEquals(stars[i], score.starLevel);
			assertEquals(best[i], score.bestScore);
			assertEquals(best[i], d.game.getSharedPreferences("save", 0).getInt("max", 0));
			// One main-looper task shows a due interstitial, which clears interstitialEnabled, and
			// idling the rest enables it again.
			shadowOf(Looper.getMainLooper()).runOneTask();
			assertEquals(third, !game.interstitialEnabled);
			GameDriver.idleMain();
			assertTrue(game.interstitialEnabled);
		}

		// not loaded on the third visit: nothing is shown
		Game_Xiaorua.adCounter = 2;
		game.interstitialEnabled = false;
		score.onEnter();
		// The counter still resets to 0, and interstitialEnabled stays false even after idling.
		assertEquals(0, Game_Xiaorua.adCounter);
		GameDriver.idleMain();
		assertFalse(game.interstitialEnabled);
	}
}
