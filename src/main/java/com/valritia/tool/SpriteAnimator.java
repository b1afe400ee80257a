/*
 * Plays one sprite's animation from a SpriteSheet, loading each sheet once by id and sharing it
 * through a static cache. update adds elapsed milliseconds and calls nextFrame once per
 * frameDuration; nextFrame counts ticks against the current frame's speed from frameData and
 * advances or wraps the frame, while loopsLeft stops playback after playOnce. draw looks up the
 * current frame's clip index and hands it to the sheet.
 */
package com.valritia.tool;

import android.graphics.Canvas;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import game.engine.base.SpriteBase;

public final class SpriteAnimator extends SpriteBase {

	public SpriteAnimator(int id){
		try {
			// The first animator for an id reads and caches the sheet; later ones share the same
			// object, including its bitmap cache.
			SpriteSheet sheet = (SpriteSheet)cache.get(id);
			
			if(sheet == null){
				sheet = new SpriteSheet();
				InputStream is = GameUtils.openSpriteData(id);
				DataInputStream dis = new DataInputStream(is);
				try {
					sheet.load(dis);
				} catch (IOException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				} finally {
					dis.close();
				}
				cache.put(id, sheet);
			}
			this.sheet = sheet;
		} catch (IOException e) {
			e.printStackTrace();
		}

		finished = false;
	}
	
	int sequence;
	int frame;
	SpriteSheet sheet;

	int tick;

	int loopsLeft = -1;
	long ms;

	long frameDuration = 100;

	boolean finished;
	static private Hashtable cache = new Hashtable();
	private int lastSequence = -1;

	/**
	 * frameData holds two shorts per frame, clip index then speed, so frame 3 reads entry 6; an
	 * out-of-range position gives -1.
	 */
	private int getFrameIndex(int seq, int frm) {
		int result = -1;
		if ((seq >= 0) && (seq < this.sheet.sequenceLengths.length) && (frm >= 0) && (frm < this.sheet.sequenceLengths[seq])) {
			int frameIndex = frm << 1;
			result = sheet.frameData[seq][frameIndex];
		}
		return result;
	}

	private void drawClip(Canvas canvas, float x, float y, int i, int curFrame) {
		sheet.drawFrame(canvas, x, y, i, curFrame);
	}

	private synchronized void nextFrame() {
		if (this.loopsLeft == 0) {
			this.finished = true;
			return;
		}

		finished = false;

		this.tick += 1;
		int seq = this.sequence;
		int curFrame = this.frame;
		int frameSpeed = -1;
		if ((seq >= 0) && (seq < this.sheet.sequenceLengths.length) && (curFrame >= 0) && (curFrame < this.sheet.sequenceLengths[seq])) {
			int frameIndex = (curFrame << 1) + 1;
			frameSpeed = this.sheet.frameData[seq][frameIndex];
		}

		// A frame with speed 3 is shown for three steps: tick goes 1, 2, 3, and only at 3 does the
		// frame advance. An out-of-range position has speed -1, so it advances on every step.
		if (this.tick < frameSpeed)
			return;

		this.frame += 1;
		this.tick = 0;

		// With loopsLeft at -1 the sequence loops forever; after playOnce, the step past the last
		// frame sets finished and holds the last frame instead of wrapping.
		if ((this.loopsLeft > 0) && (this.frame >= this.sheet.sequenceLengths[this.sequence])) {
			this.loopsLeft -= 1;
			if (this.loopsLeft == 0) {
				this.finished = true;
				this.frame = (this.sheet.sequenceLengths[this.sequence] - 1);
				return;
			}
		}

		this.frame %= this.sheet.sequenceLengths[this.sequence];
	}

	public final void reset() {
		this.sequence = 0;
		this.lastSequence = -1;
		this.frame = (this.tick = 0);
		this.loopsLeft = -1;
		this.finished = false;
	}

	public final void setSequence(int seq) {
		this.sequence = seq;

		if (seq >= this.sheet.sequenceLengths.length)
			new Exception().printStackTrace();

		if (this.lastSequence != this.sequence) {
			this.lastSequence = this.sequence;
			this.frame = (this.tick = 0);
			this.loopsLeft = -1;
			this.finished = false;
			this.ms = 0;
		}
	}

	public final void draw(Canvas canvas, float x, float y) {
		drawClip(canvas, x, y, 0, getFrameIndex(this.sequence, this.frame));
	}

	public final void drawFlipped(Canvas canvas, float x, float y, int flip) {
		drawClip(canvas, x, y, flip, getFrameIndex(this.sequence, this.frame));
	}

	public final synchronized void update(long gameTime) {
		this.ms += gameTime;

		// With the default 100 ms, an update of 250 steps twice and carries 50 ms into the next
		// call.
		while (this.ms >= this.frameDuration) {
			this.ms -= this.frameDuration;
			nextFrame();
		}
	}

	public final boolean isFinished() {
		return this.finished;
	}

	public final void playOnce() {
		this.loopsLeft = 1;
		this.finished = false;
	}

	public final void prepareBitmaps() {
		this.sheet.buildCache();
	}

}
