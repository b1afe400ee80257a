/*
 * Opens named files from the app's packaged assets through the supplied Context, as one
 * AssetSource implementation.
 */
package com.valritia.tool;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public final class AssetsSource implements AssetSource {
	public final Context context;

	public AssetsSource(Context context) {
		this.context = context;
	}

	@Override
	public InputStream open(String path) throws IOException {
		return this.context.getResources().getAssets().open(path);
	}
}
