/*
 * One piece of a clip: an id with its transform matrix.
 */
package com.valritia.tool;

import android.graphics.Matrix;

public final class ClipPart {
	public int id;
	public Matrix matrix;
}
