package com.valritia.tool;

import java.io.IOException;
import java.io.InputStream;

/**
 * 数据来源.<br/>
 * 这个结构用来读取数据, 如 bitmap 等。<br/>
 */
public interface AssetSource {

	 /**
	  * Opens the named resource; callers pass paths such as "data/a12".
	  */
	 public InputStream open(String path) throws IOException;

}
