/*
 * Holds a sprite's parsed data and draws its clips, each clip being a list of image pieces with
 * their own affine transform. load reads image rectangles, clips, sequences and bitmap resource
 * ids from a stream; drawFrame then draws a clip either by composing every piece onto the canvas
 * or, after buildCache, by drawing one pre-rendered bitmap. buildCache loads the source bitmaps,
 * renders each clip into its own bitmap, and recycles the sources afterwards. The static Rect and
 * Matrix scratch objects are shared by all sheets, so every draw reuses the same instances.
 */
package com.valritia.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.DataInputStream;
import java.io.IOException;

public final class SpriteSheet {

	static final float[] matrixValues = new float[9];
	static Rect srcRect = new Rect();
	static Rect dstRect = new Rect();
	static Matrix localMatrix = new Matrix();
	static Matrix canvasMatrix = new Matrix();
	public static boolean cachedDefault = false;
	
	SpritePiece[][] clips;
	byte[] sequenceLengths;
	byte[][] matrixValues2;
	byte[][] animFlips;
	short[] mImagesInfo;
	Bitmap[] mImages;
	byte[] mIndexInfo;
	short[][] frameData;
	short[] mImageRess;
	public boolean cached;
	CachedFrame[] cachedFrames;
	Paint paint = new Paint(GameUtils.paint);

	/**
	 * 绘制动画
	 */
	private void drawAnimation(Canvas canvas, float x, float y, SpritePiece[] data, Paint p) {
		// The base matrix scales by GameUtils.scale and scaleY and moves to x, y, then applies the
		// canvas's current matrix, so each piece is placed in scaled sprite space.
		Matrix canvasM = canvas.getMatrix();
		matrixValues[0] = GameUtils.scale;
		matrixValues[1] = matrixValues[3] = 0.0F;
		matrixValues[2] = x;
		matrixValues[4] = GameUtils.scaleY;
		matrixValues[5] = y;
		matrixValues[6] = matrixValues[7] = 0.0F;
		matrixValues[8] = 1.0F;
		canvasMatrix.setValues(matrixValues);
		canvasMatrix.postConcat(canvasM);

		for (int i = 0; i < data.length; i++) {
			canvas.save();
			// mImagesInfo holds four shorts per image, the x, y, width and height of its rectangle
			// in a source bitmap, so image 5 starts at index 20.
			int root = data[i].image << 2;
			int imgX = this.mImagesInfo[root + 0];
			int imgY = this.mImagesInfo[root + 1];
			int width = this.mImagesInfo[root + 2];
			int height = this.mImagesInfo[root + 3];

			// The per-piece 2x3 affine comes from transform, with the translation taken from x
			// and y. The bottom row is left as set above.
			matrixValues[0] = data[i].transform[0];
			matrixValues[1] = data[i].transform[2];
			matrixValues[2] = data[i].x;
			matrixValues[3] = data[i].transform[1];
			matrixValues[4] = data[i].transform[3];
			matrixValues[5] = data[i].y;

			localMatrix.setValues(matrixValues);
			localMatrix.postConcat(canvasMatrix);
			canvas.setMatrix(localMatrix);

			srcRect.set(imgX, imgY, imgX + width, imgY + height);
			dstRect.top = 0;
			dstRect.left = 0;
			dstRect.right = width;
			dstRect.bottom = height;

			// mIndexInfo maps each image rectangle to the source bitmap that contains it.
			canvas.drawBitmap(this.mImages[this.mIndexInfo[data[i].image]], srcRect, dstRect, p);
			canvas.restore();
		}

	}

	/**
	 * 回收位图资源
	 */
	private void recycleBitmaps() {
		if (mImages == null) {
			return;
		}
		for (int i = 0; i < mImages.length; ++i) {
			if (mImages[i] != null && !mImages[i].isRecycled()) {
				mImages[i].recycle();
				mImages[i] = null;
			}
		}
		mImages = null;
	}

	/**
	 * 创建缓冲
	 */
	protected final void buildCache() {
		// Only the first call builds anything; later calls return at once.
		if (cachedFrames != null){
			return;
		}

		cached = true;
		cachedFrames = new CachedFrame[clips.length];

		// 加载位图资源
		if (mImages == null) {
			mImages = new Bitmap[this.mImageRess.length];
		}
		for (int i = 0; i < mImages.length; ++i) {
			if (mImages[i] == null || mImages[i].isRecycled()) {
				mImages[i] = GameUtils.loadBitmap(this.mImageRess[i], false);
			}
		}

		Canvas canvas = new Canvas();
		int k = 0;
		for (SpritePiece[] data : clips) {
			// Finds the bounding box of all pieces in the clip. A transform of -1 on an axis mirrors
			// the piece to the other side of its anchor.
			int minx = Integer.MAX_VALUE;
			int miny = Integer.MAX_VALUE;
			// maxx and maxy start at 0, so a clip lying wholly at negative coordinates still spans
			// up to 0.
			int maxx = 0;
			int maxy = 0;

			// 根据DATA数据生成缓冲屏幕
			for (int i = 0; i < data.length; ++i) {
				int x = data[i].x;
				int y = data[i].y;
				int root = data[i].image << 2;
				int width = this.mImagesInfo[root + 2];
				int height = this.mImagesInfo[root + 3];
				x = data[i].transform[0] == -1 ? x - width : x;
				y = data[i].transform[3] == -1 ? y - height : y;

				minx = Math.min(x, minx);
				miny = Math.min(y, miny);
				maxx = Math.max(maxx, x + width);
				maxy = Math.max(maxy, y + height);
			}
			// A clip with no pieces gets an empty 1x1 frame.
			if (data.length == 0) {
				minx = miny = 0;
			}
			int bitmapWidth = Math.round(GameUtils.scaleWidth(maxx - minx)) + 1;
			int bitmapHeight = Math.round(GameUtils.scaleHeight(maxy - miny)) + 1;

			cachedFrames[k] = new CachedFrame();
			// 创建空白的缓冲屏幕
			Bitmap bmp = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
			cachedFrames[k].offsetX = Math.round(GameUtils.scaleWidth(minx));
			cachedFrames[k].offsetY = Math.round(GameUtils.scaleHeight(miny));
			// 将图像绘制在缓冲上
			canvas.setBitmap(bmp);
			canvas.setDrawFilter(GameUtils.drawFilter);
			// Drawing at minus the offset moves the clip's top-left corner to the bitmap origin;
			// drawFrame adds the offset back.
			drawAnimation(canvas, -cachedFrames[k].offsetX, -cachedFrames[k].offsetY, data, paint);
			cachedFrames[k].bitmap = bmp;
			k++;
		}

		// 释放资源，设置可以被GC的标志
		recycleBitmaps();
		System.gc();

	}

	public final void drawFrame(Canvas canvas, float x, float y, int i, int j) {
		canvas.save();
		canvas.translate(x, y);
		// Flag 2 mirrors horizontally and flag 1 vertically, both about the draw point, so a value
		// of 3 mirrors on both axes.
		if ((i & 0x2) != 0)
			canvas.scale(-1.0F, 1.0F);
		if ((i & 0x1) != 0) {
			canvas.scale(1.0F, -1.0F);
		}

		if (this.cached) {
			canvas.translate(cachedFrames[j].offsetX, cachedFrames[j].offsetY);
			paint.setAlpha(-1);
			canvas.drawBitmap(cachedFrames[j].bitmap, 0, 0, paint);
		} else {
			paint.setAlpha(-1);
			drawAnimation(canvas, 0, 0, clips[j], paint);
		}
		canvas.restore();
	}

	final void load(DataInputStream dis) throws IOException {
		// cached starts from the static cachedDefault, and a sheet loaded with it true needs
		// buildCache before drawFrame can use cachedFrames.
		this.cached = cachedDefault;

		// Stream layout: one ignored byte, image rectangles, clips each followed by four plus four
		// bytes, sequences, then the image-to-bitmap index and the bitmap resource ids.
		dis.readByte();
		int len = dis.readUnsignedShort();
		mImagesInfo = new short[len * 4];
		this.mIndexInfo = new byte[len];
		for (int i = 0; i < len; i++) {
			for (int f = 0; f < 4; f++) {
				mImagesInfo[(i * 4 + f)] = dis.readShort();
			}
		}
		len = dis.readUnsignedShort();
		clips = new SpritePiece[len][];
		matrixValues2 = new byte[len][4];
		animFlips = new byte[len][4];
		for (int i = 0; i < len; i++) {
			// Clip and sequence lengths are single unsigned bytes, so each holds at most 255
			// entries.
			int length = dis.readUnsignedByte();
			this.clips[i] = new SpritePiece[length];
			for (int k = 0; k < length; k++) {
				this.clips[i][k] = new SpritePiece(dis);
			}
			dis.readFully(this.matrixValues2[i]);
			dis.readFully(this.animFlips[i]);
		}
		len = dis.readUnsignedShort();
		this.sequenceLengths = new byte[len];
		this.frameData = new short[len][];
		for (int i = 0; i < len; i++) {
			int length = dis.readUnsignedByte();
			this.sequenceLengths[i] = ((byte) length);
			this.frameData[i] = new short[length * 2];
			for (int k = 0; k < length * 2; k++) {
				this.frameData[i][k] = dis.readShort();
			}
		}
		// If this last part is missing or fails, the exception is swallowed and the load still
		// returns, with mIndexInfo or mImageRess left incomplete.
		try {
			dis.readFully(this.mIndexInfo);
			this.mImageRess = new short[dis.readUnsignedByte()];
			for (int i = 0; i < this.mImageRess.length; i++) {
				this.mImageRess[i] = dis.readShort();
			}
		} catch (Exception e) {

		}
	}
}
