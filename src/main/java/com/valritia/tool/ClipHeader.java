/*
 * One header entry, filled field by field by AnimationData.parse.
 */
package com.valritia.tool;

/**
 * 数据头.
 */
public final class ClipHeader {
	public byte type;
	public short bitmapId;
	public int offset;
}
