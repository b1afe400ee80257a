/*
 * Serves asset files from a local cache directory, downloading a missing one from a base URL on
 * first request when a network is connected. open resolves a name through getCachedFile, which
 * maps it under cacheDir, fetches it if absent, and returns the File whether or not a download
 * happened. cacheDir and baseUrl are public fields set by the caller, since nothing in the class
 * assigns them, and GameUtils.context must be initialised for the network check.
 */
package com.valritia.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpAssetSource implements AssetSource {
	public File cacheDir;
	public URL baseUrl;

	/**
	 * Buffers the whole response in memory before creating the file, so a failure while reading
	 * leaves no partial file in the cache.
	 */
	private void download(File file, String name) throws IOException {
		URL url = new URL(baseUrl, name);

		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.connect();

		// Any status other than 200 throws with a message naming the URL, before anything is
		// written.
		if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
			StringBuilder builder = new StringBuilder("下载文件[");
			builder.append(url.toString());
			builder.append(']');
			builder.append("失败:连服服务器出错!");
			throw new IOException(builder.toString());
		}

		InputStream is = c.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int len = -1;

		byte[] buffer = new byte[8192];

		try {
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
		} finally {
			is.close();
		}
		
		bos.flush();
		
		bos.close();
		
		// Game data names carry a folder ("data/a12"), which the cache may not have yet.
		file.getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(file);
		
		try {
			fos.write(bos.toByteArray());
			
			fos.flush();
		} finally {
			fos.close();
		}
	}
	
	private static boolean isNetworkAvailable(Context context) {
        try {
				ConnectivityManager cm = (ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                @SuppressWarnings("deprecation")
				NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isConnected()) {
                        return true;
                }
        } catch (Exception e) {
                e.printStackTrace();
        }
        return false;
	}

	@Override
	public InputStream open(String name) throws IOException {
		return new FileInputStream(getCachedFile(name));
	}

	public File getCachedFile(String name) throws IOException {
		File f = new File(this.cacheDir, name);
		
		// A file already present is never fetched again; without a network the File is returned
		// unchecked, and open then throws FileNotFoundException when it does not exist.
		if(!f.exists() && isNetworkAvailable(GameUtils.context)) {
			download(f, name);
		}
		return f;
	}
}
