package com.valritia.tool;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 文件头：三个 short 值，后跟 4 字节填充。
 */
final class FileHeader {
	byte[] padding;
	short width;
	short height;
	short depth;

	/**
	 * Reads width, height and depth, 6 bytes, then 4 padding bytes.
	 */
	public FileHeader(DataInputStream in) throws IOException {
		padding = new byte[4];
		width = in.readShort();
		height = in.readShort();
		depth = in.readShort();

		in.readFully(padding);
	}
}
