package com.valritia.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the game from its launcher activity, answers YES to the
 * sound prompt, creates the surface so the game loop runs, and writes the game view's frame,
 * drawn through its own render path, to target/screen.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {
	@Test
	public void start() throws Exception {
		GameDriver d = GameDriver.launch(true);
		d.createSurface();
		// Game time before the frame is taken comes from the start.ms system property, 1500 ms by
		// default.
		d.advance(Long.getLong("start.ms", 1500));
		// The game's portrait size: minSide wide, maxSide tall.
		Bitmap frame = Bitmap.createBitmap(GameUtils.minSide, GameUtils.maxSide, Bitmap.Config.ARGB_8888);
		// Holds the loop's lock, so the loop does not update or draw during this render.
		synchronized (d.view.getHolder()) {
			d.view.render(new Canvas(frame));
		}
		File png = new File("target/screen.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(png);
		frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen written to " + png);
	}
}
