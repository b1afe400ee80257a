/*
 * Robolectric tests of where game data comes from. They cover the default AssetsSource and an
 * HttpAssetSource pointed at a local HttpServer, which serves src/main/assets/data by last path
 * segment and records every requested path. The HTTP test checks that a bitmap, a sound effect and
 * music are fetched once into cacheDir and afterwards read from there. The server binds port 0, so
 * baseUrl is built from the port the system picks.
 */
package com.valritia.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Asset sources: the app's assets, and HttpAssetSource against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AssetSourceTest {
	HttpServer server;
	final List requests = new ArrayList();
	HttpAssetSource source;

	@Before
	public void serveTheGameData() throws Exception {
		GameDriver.freshProcess();
		GameUtils.init(RuntimeEnvironment.getApplication());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				String path = exchange.getRequestURI().getPath();
				requests.add(path);
				// Only the last path segment is used, so /data/a10 and /e2.ogg both resolve inside
				// src/main/assets/data.
				File file = new File("src/main/assets/data", path.substring(path.lastIndexOf('/') + 1));
				byte[] body = file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
				// A missing file gets 404. A length of -1 tells HttpServer there is no body, while
				// 0 would mean a chunked body of unknown length.
				exchange.sendResponseHeaders(file.exists() ? 200 : 404, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		source = new HttpAssetSource();
		source.cacheDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "game");
		source.cacheDir.mkdirs();
		source.baseUrl = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void gameDataComesFromTheAppsAssets() throws Exception {
		assertTrue(GameUtils.assets instanceof AssetsSource);
		assertEquals(480, GameUtils.loadBitmap(8, false).getWidth());
		assertTrue(AnimationData.load(0).clips.length > 0);
		assertEquals(1, new SpriteAnimator(1).sheet.sequenceLengths.length);
		// a sheet whose clip has no pieces still gets a frame
		SpriteSheet sheet = new SpriteSheet();
		sheet.load(new DataInputStream(new ByteArrayInputStream(new byte[] {
				0, 0, 1, 0, 0, 0, 0, 0, 10, 0, 10, // one image rectangle, 10x10
				0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, // one clip, with no pieces
				0, 0, 0, 1, 0, 8 }))); // no sequences; the image is a8
		sheet.buildCache();
		// The clip with no pieces still yields a cached bitmap 1 pixel wide.
		assertEquals(1, sheet.cachedFrames[0].bitmap.getWidth());
	}

	@Test
	public void missingFilesAreDownloadedOnceThenReadFromTheCache() throws Exception {
		GameUtils.assets = source;
		Bitmap logo = GameUtils.loadBitmap(10, false);
		assertEquals(300, logo.getWidth());
		// Clearing the in-memory bitmaps forces a second load from the source, and the single
		// recorded request shows it came from the disk cache.
		GameUtils.bitmaps.clear();
		GameUtils.loadBitmap(10, false);
		assertEquals("[/data/a10]", requests.toString());
		assertTrue(new File(source.cacheDir, "data/a10").exists());

		SoundManager sounds = new SoundManager(RuntimeEnvironment.getApplication(), source);
		sounds.loadSound(2);
		sounds.playSound(2);
		// Effect 2 is cached as e2.ogg at the cache root and played from that path, while the
		// bitmap sits under data/.
		String effect = new File(source.cacheDir, "e2.ogg").toString();
		SoundPool pool = (SoundPool) GameDriver.field(sounds, "soundPool");
		assertTrue(shadowOf(pool).wasPathPlayed(effect));

		String music = new File(source.cacheDir, "e4.ogg").toString();
		// Robolectric's MediaPlayer can only prepare a path whose media info has been registered.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(2000, 0));
		MusicPlayer player = new MusicPlayer(RuntimeEnvironment.getApplication(), source);
		player.play(4, true);
		MediaPlayer media = (MediaPlayer) GameDriver.field(player, "player");
		// Preparation may finish later, so this waits up to 2 s for PREPARED before idling the
		// main looper to start playback.
		for (int i = 0; i < 100 && shadowOf(media).getState() != ShadowMediaPlayer.State.PREPARED; i++) {
			Thread.sleep(20);
		}
		GameDriver.idleMain();
		assertTrue(media.isPlaying());
		assertEquals(DataSource.toDataSource(music), shadowOf(media).getDataSource());
		// Three requests in total: the repeated bitmap load and playing the loaded effect added
		// none.
		assertEquals("[/data/a10, /e2.ogg, /e4.ogg]", requests.toString());
	}
}
