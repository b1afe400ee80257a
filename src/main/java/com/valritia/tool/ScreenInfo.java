/*
 * Lazily created single holder of the display metrics, which GameUtils.init reads to size the
 * game.
 */
package com.valritia.tool;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 类似于游戏UI分辨率，不过他得到的是整个屏幕的分辨率信息.
 */
public final class ScreenInfo {
	static private ScreenInfo instance;

	/**
	 * 屏幕显示信息
	 */
	private DisplayMetrics metrics;

	/**
	 * 上下文
	 */
	private Context ctx;

	/**
	 * 获得屏幕实例.
	 * 
	 * @return 新的屏幕实例，如果实例为空
	 */
	public static ScreenInfo getInstance() {
		if (instance == null) {
			instance = new ScreenInfo();
		}

		return instance;
	}

	/**
	 * 初始化上下文和屏幕信息.
	 * 
	 * @param context
	 *            a <code>Context</code> value
	 */
	public final void init(Context context) {
		ctx = context;
		Resources resources = ctx.getResources();

		// init must run before getWidth or getHeight, because both read these metrics. The values
		// are in pixels.
		metrics = resources.getDisplayMetrics();
	}

	public final int getHeight() {
		return metrics.heightPixels;
	}

	public final int getWidth() {
		return metrics.widthPixels;
	}
}
