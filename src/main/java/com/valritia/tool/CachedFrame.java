/*
 * Holds one pre-rendered sprite clip bitmap and the scaled offset it is drawn at.
 */
package com.valritia.tool;

import android.graphics.Bitmap;

final class CachedFrame {
	Bitmap bitmap;
	float offsetX;
	float offsetY;
}
