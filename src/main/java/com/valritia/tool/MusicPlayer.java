/*
 * Plays one numbered audio track at a time through a MediaPlayer, loading the e<id>.ogg file on a
 * worker thread so that download and prepare do not block the caller. play either restarts the
 * current track or discards the player, builds a fresh one and starts a worker; run loads the file
 * from the HTTP cache or from packaged data assets and calls prepare, and onPrepared then starts
 * playback. soundId, player and worker are shared between the calling thread and workers under the
 * object's lock.
 */
package com.valritia.tool;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;

import java.io.File;

public final class MusicPlayer implements OnCompletionListener, OnPreparedListener, Runnable {

	private Context context;
	AssetFileDescriptor assetFd;
	private boolean prepared;
	private int soundId = -1;
	private AssetSource source;
	private OnCompletionListener completionListener;
	private MediaPlayer player;
	private boolean looping;
	private Thread worker;

	private void initPlayer() {
		this.prepared = false;
		this.player = new MediaPlayer();
		this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		this.player.setOnCompletionListener(this);
		this.player.setOnPreparedListener(this);
	}

	public MusicPlayer(Context context, AssetSource source) {
		this.context = context;
		this.source = source;
		initPlayer();
	}

	public final void clearListener() {
		completionListener = null;
	}

	public final void play(int id, boolean loop) {
	    if (id < 0) {
	    	return;
	    }
	    
		synchronized (this) {
			// Same id restarts playback of the existing player if it is prepared and stopped,
			// without reloading; one still preparing starts in onPrepared.
			if (this.soundId == id){
				if (prepared && !player.isPlaying()){
					this.player.start();
				}
			}else{
				// Each track change replaces the MediaPlayer, so initPlayer registers this
				// object's listeners on the new one.
				if (this.player.isPlaying()) {
		    		this.player.stop();
		    		this.player.reset();
		    	}
				this.player.release();
		    	this.player = null;
		    	this.initPlayer();
				
		    	this.soundId = id;
				this.looping = loop;
				this.player.reset();
				this.player.setLooping(loop);
				this.prepared = false;
				// The new worker is stored before it starts, so any older worker still pending
				// sees in run that it is stale.
				worker = new Thread(this);
				worker.start();
			}
		}
	}

	public final void pause() {
		if (this.player.isPlaying())
			this.player.pause();
	}

	/**
	 * Clearing prepared means a later play of the same id will not call start on this player.
	 */
	public final void onCompletion(MediaPlayer mp) {
		this.prepared = false;
		if (this.completionListener != null)
			this.completionListener.onCompletion(mp);
	}

	public final void onPrepared(MediaPlayer player) {
		this.prepared = true;
		this.player.start();
	}

	public final void run() {
		Thread.yield();
		MediaPlayer player;
		int soundId;
		synchronized (this) {
			// A worker that a later play() has replaced leaves the new track to its own worker.
			if (worker != Thread.currentThread()) {
				return;
			}
			player = this.player;
			soundId = this.soundId;
		}
		try {
			// With an HttpAssetSource the file is fetched into the cache first and played by path;
			// otherwise it is read from data/ in the packaged assets through a file descriptor
			// range.
			if (source instanceof HttpAssetSource){
				HttpAssetSource h = (HttpAssetSource)source;
				File dir = h.cacheDir;
				h.getCachedFile("e" + soundId + ".ogg");
				File sound = new File(dir, "e" + soundId + ".ogg");
				player.setDataSource(sound.toString());
				player.prepare();
			}else{
				assetFd = this.context.getAssets().openFd("data/e" + soundId + ".ogg");
				player.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
				assetFd.close();
				player.prepare();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
