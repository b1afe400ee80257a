package com.valritia.tool;

/**
 * 动画序列.
 */
public final class AnimationClip {
	/**
	 * 动画名.
	 */
	public String name;

	/**
	 * 起始X坐标.
	 */
	public float offsetX;

	/**
	 * 起始Y坐标
	 */
	public int offsetY;

	/**
	 * 组成部分
	 */
	public ClipPart[] parts;
}
