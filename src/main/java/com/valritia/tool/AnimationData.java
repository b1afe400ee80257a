/*
 * Reads an animation file from the asset store into headers and clips. load opens the 'e'-prefixed
 * asset and hands it to parse. parse reads big-endian fields in a fixed order: a header count and
 * its entries, then a clip count and each clip with its parts. Positions and translations are
 * multiplied by GameUtils.scale, so GameUtils.init must have set that scale first.
 */
package com.valritia.tool;

import android.graphics.Matrix;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 动画数据.
 */
public final class AnimationData {
	/**
	 * 动画文件头.
	 */
	public ClipHeader[] headers;

	/**
	 * 动画序列.
	 */
	public AnimationClip[] clips;

	/**
	 * Returns null when opening or parsing throws an IOException; the stack trace is printed.
	 */
	public static AnimationData load(int id) {
		AnimationData ad = null;
		try {
			InputStream realIn = GameUtils.openData('e', id);
			ad = parse(new DataInputStream(realIn));
			realIn.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ad;
	}

	private static AnimationData parse(DataInputStream in) throws IOException {
		AnimationData animationData = new AnimationData();
		int headerCount = in.readInt();

		animationData.headers = new ClipHeader[headerCount];
		for (int i = 0; i < headerCount; i++) {
			ClipHeader hd = new ClipHeader();

			hd.type = in.readByte();
			hd.bitmapId = in.readShort();
			hd.offset = in.readInt();
			animationData.headers[i] = hd;
		}

		// The header count variable is reused here for the number of clips.
		headerCount = in.readInt();
		byte[] buffer = null;

		animationData.clips = new AnimationClip[headerCount];
		for (int i = 0; i < headerCount; i++) {
			AnimationClip clip = new AnimationClip();
			// Each name is stored as a length followed by that many UTF-8 bytes.
			int nameLen = in.readInt();

			buffer = new byte[nameLen];
			in.readFully(buffer);

			String name = new String(buffer, "UTF-8");

			clip.name = name;

			int x = in.readInt();

			clip.offsetX = x * GameUtils.scale;

			int y = in.readInt();

			// Unlike offsetX, the scaled Y is truncated to an int: y 15 at scale 1.5 gives 22.
			clip.offsetY = (int) (y * GameUtils.scale);

			int parts = in.readInt();

			clip.parts = new ClipPart[parts];
			for (int j = 0; j < parts; j++) {
				ClipPart part = new ClipPart();

				part.id = in.readInt();
				part.matrix = new Matrix();

				float[] matrixValues = new float[9];

				// The file lists the matrix column by column, so reads go to Matrix's row-major
				// slots 0, 3, 1, 4. Only the translation is scaled: 1,0,0,1,10,20 at scale 1.5
				// becomes identity moved by (15, 30).
				matrixValues[0] = in.readInt();		// m00
				matrixValues[3] = in.readInt();		// m10
				matrixValues[1] = in.readInt();		// m01
				matrixValues[4] = in.readInt();		// m11
				matrixValues[2] = in.readInt() * GameUtils.scale; // m02
				matrixValues[5] = in.readInt() * GameUtils.scale; // m12
				matrixValues[6] = 0.0F;
				matrixValues[7] = 0.0F;
				matrixValues[8] = 1.0F;
								
				part.matrix.setValues(matrixValues);
				clip.parts[j] = part;
			}
			animationData.clips[i] = clip;
		}
		return animationData;
	}
}
