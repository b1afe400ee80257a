package com.valritia.tool;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 图块: 图像编号和 x、y 三个 short 值，后跟 4 字节的变换矩阵。
 */
final class SpritePiece {
	byte[] transform;
	short image;
	short x;
	short y;

	/**
	 * Reads the image index, x and y, 6 bytes, then the 4 matrix bytes.
	 */
	public SpritePiece(DataInputStream in) throws IOException {
		// Ten bytes per piece: three big-endian shorts as DataInputStream reads them, then four
		// transform bytes.
		transform = new byte[4];
		image = in.readShort();
		x = in.readShort();
		y = in.readShort();

		in.readFully(transform);
	}
}
