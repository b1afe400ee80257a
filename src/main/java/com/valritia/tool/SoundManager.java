package com.valritia.tool;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 声音管理器<br/>
 */
public final class SoundManager {
	/**
	 * 上下文.
	 */

	private Context context;
	/**
	 * 从assets中得到数据.
	 */
	private AssetSource loader;
	/**
	 * 声音池.
	 */
	private SoundPool soundPool;
	/**
	 * 已加载音效的索引表.
	 */
	private HashMap loadedIds = null;
	/**
	 * 最后加载的声音.
	 */
	private int lastId;
	/**
	 * 音量管理的.
	 */
	private AudioManager audioManager;
	/**
	 * 音量.
	 */
	private int volume;

	/**
	 * 构造函数.
	 * 
	 * @param context
	 *            上下文
	 * @param loader
	 *            从assets中得到数据
	 */
	public SoundManager(Context context, AssetSource loader) {
		this.context = context;
		this.loader = loader;
		// Up to 16 sounds can play at once, on the music stream.
		soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 100);
		loadedIds = new HashMap();
		audioManager = (AudioManager) this.context
				.getSystemService(Context.AUDIO_SERVICE);
	}

	public final void loadSound(int id) {
		synchronized (this) {
			lastId = id;
			if (!loadedIds.containsKey(id)) {
				try {
					// External sources play from the cached file; getCachedFile is called first,
					// and its return value is ignored, before the path is built.
					if (loader instanceof HttpAssetSource) {
						File f = ((HttpAssetSource) loader).cacheDir;
						((HttpAssetSource) loader).getCachedFile("e" + id
								+ ".ogg");
						f = new File(f, "e" + id + ".ogg");

						Integer newId = soundPool.load(f.toString(), 1);
						// The key is lastId, equal to id under this lock; a sound whose load fails
						// is not recorded and is tried again on the next call.
						loadedIds.put(lastId, newId);
					} else {
						AssetFileDescriptor afd = context.getAssets()
								.openFd("data/e" + id + ".ogg");
						Integer newId = soundPool.load(afd, 1);
						afd.close();
						loadedIds.put(lastId, newId);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Ids that are not loaded are skipped silently; this reads loadedIds without the lock that
	 * loadSound holds.
	 */
	public final void playSound(int id) {
		if (loadedIds.containsKey(id)) {
			int soundId = (Integer) loadedIds.get(id);
			// 获得当前音量.
			volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// SoundPool returns 0 until a sample is ready, so this retries every 50 ms for up to a
			// second; a sound still not ready then, or an interrupt, skips this play.
			for (int tries = 0; tries < 20; tries++) {
				// The raw stream volume index is passed where SoundPool expects a gain between 0
				// and 1.
				if (soundPool.play(soundId, volume, volume, 1, 0, 1.0F) != 0) {
					break;
				}
				try {
					Thread.sleep(50L);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
	}
}
