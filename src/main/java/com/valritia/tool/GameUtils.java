/*
 * Holds the game's shared static state and helpers: screen-derived sizes and scale, the asset
 * source, a bitmap cache, sound and music toggles, drawing defaults and a random source. init must
 * run first, since it sets the context, scale, asset source, audio players and decode options that
 * the loaders and audio calls read. Bitmaps are read through openData and rebuilt into full PNG
 * bytes by fixPngStream. They are then decoded, optionally resized by scale, and kept in the cache
 * until clearBitmaps. Sound and music flags live in the private 'data' preferences and are written
 * back on background threads.
 */
package com.valritia.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Random;

/**
 * 各种便捷工具方法: 屏幕缩放、音乐和音效、图片的加载等.<br/>
 * 资源中的PNG图片去掉了文件头尾, 载入时需要先用<code>fixPngStream</code>补全,<br/>
 * 才能交给<code>BitmapFactory</code>解码.<br/>
 */

public final class GameUtils {
	/**
	 * Horizontal sizes use scale; scaleHeight uses scaleY, which init sets to the same value.
	 */
	public static float scaleWidth(float x) {
		return x * GameUtils.scale;
	}

	public static float scaleHeight(float y) {
		return y * GameUtils.scaleY;
	}

	/**
	 * 设置画布，是绘制和渲染的基础.
	 */
	public static Canvas canvas;

	/**
	 * 一半的高度，这里通过max/2得到.
	 */
	public static short halfHeight;
	/**
	 * 一半的宽度，同上返回值是缩小一半的值.
	 */
	public static short halfWidth;
	/**
	 * 较短的一边，这里是为了解决不同手机屏幕宽高比的问题.
	 */
	public static short minSide;
	/**
	 * 较长的一边.
	 */
	public static short maxSide;
	/**
	 * 应用程序上下文.
	 */
	public static Context context;
	/**
	 * 用来修正图像的按比例的放大照片尺寸.
	 */
	public static float scale;
	/**
	 * 纵向缩放比例, 同<code>scale</code>.
	 */
	public static float scaleY;
	/**
	 * 从assets中得到数据.
	 */
	public static AssetSource assets;
	/**
	 * 位图缓存.
	 */
	public static HashMap bitmaps = new HashMap();
	/**
	 * 位图解码选项, 用来设置图片的质量.
	 */
	private static BitmapFactory.Options decodeOptions;
	/**
	 * 声音管理器.
	 */
	private static SoundManager soundManager;
	/**
	 * 音乐播放器.
	 */
	private static MusicPlayer musicPlayer;

	/**
	 * 临时矩形.
	 */
	private static RectF tempRectF = new RectF();

	/**
	 * 这里的矩形要注意, 一般矩形仅是一个映射区域.
	 */
	private static Rect tempRect = new Rect();
	/**
	 * 字符大小.
	 */
	public static float textSize = 12.0F;
	/**
	 * 画笔线宽.
	 */
	public static float strokeWidth = 0.0F;

	/**
	 * 字体画笔.
	 */
	public static Paint paint;

	/**
	 * 粒子对象.
	 */
	private static Particle[] particles;

	static {
		// 第一次得到画笔.
		paint = new Paint(Paint.DITHER_FLAG);
		// Text size and stroke width start from the new Paint's defaults.
		GameUtils.textSize = paint.getTextSize();
		GameUtils.strokeWidth = paint.getStrokeWidth();
		// 100个特效.
		particles = new Particle[100];
		// All 100 particles are allocated once, when the class loads.
		for (int i = 0; i < particles.length; i++) {
			particles[i] = new Particle();
		}

	}
	/**
	 * 随机位置状态.
	 */
	private static Random random = new Random();
	/**
	 * 是否打开音效.
	 */
	public static boolean soundOn = true;
	/**
	 * 是否开启背景音乐.
	 */
	public static boolean musicOn = true;
	/**
	 * 音乐播放状体.
	 */
	private static int musicId = -1;
	/**
	 * 音乐播放标识.
	 */
	private static boolean musicLoop = false;

	/**
	 * 通过比率得到随机性.
	 * 
	 * @param weights
	 *            a <code>float[]</code> value
	 * @return an <code>int</code> value
	 */
	public static int pickWeighted(float[] weights) {
		// Weights are divided by their sum, then the first index whose running sum exceeds a
		// random coin wins. For weights {1, 3} and coin 0.5, index 0 sums to 0.25 and index 1 to
		// 1.0, so 1 is returned.
		float totalWeight = 0.0F;
		for (int i = 0; i < weights.length; i++) {
			totalWeight += weights[i];
		}

		float[] normalised = new float[weights.length];
		for (int i = 0; i < normalised.length; i++) {
			normalised[i] = (weights[i] / totalWeight);
		}

		float coin = random.nextFloat();
		// A coin of exactly zero is drawn again, once.
		coin = coin == 0.0F ? random.nextFloat() : coin;
		for (int i = 0; i < normalised.length; i++) {
			float prev = 0.0F;

			for (int j = 0; j <= i; j++) {
				prev += normalised[j];
			}
			if (prev > coin) {
				return i;
			}
		}
		// Reached only when no running sum exceeds the coin.
		return -1;
	}

	/**
	 * 随机整数.
	 * 
	 * @param n
	 *            上限(不含)
	 * @return [0, n)中的一个<code>int</code>
	 */
	public static int randomInt(int n) {
		return random.nextInt(n);
	}

	/**
	 * 获得位图.
	 * 
	 * @param id
	 *            an <code>int</code> value
	 * @return a <code>Bitmap</code> value
	 */
	public final static Bitmap getBitmap(int id) {
		return (loadBitmap(id, true));
	}

	/**
	 * 加载位图.
	 * 
	 * @param id
	 *            an <code>int</code> value
	 * @return a <code>Bitmap</code> value
	 */
	public final static Bitmap loadBitmap(int id, boolean fix) {
		// The lookup and load run under the class lock, so concurrent callers for one id decode it
		// only once.
		synchronized (GameUtils.class) {
			Bitmap bmp = (Bitmap) bitmaps.get(id);

			// A cached bitmap that has been recycled counts as missing and is loaded again.
			if (bmp != null && !bmp.isRecycled()) {
				return (bmp);
			}
			try {
				InputStream stream = openData('a', id);
				byte[] imageData = fixPngStream(stream);
				bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(
						imageData), null, decodeOptions);

				// Resizing draws the decoded image into a new ARGB_8888 bitmap scaled by scale and
				// scaleY, then recycles the original: 100x50 at scale 1.5 becomes 150x75.
				if ((fix)
						&& ((GameUtils.scale != 1.0F) || (GameUtils.scaleY != 1.0F))) {
					Bitmap newBmp = Bitmap.createBitmap(Math.round(bmp
							.getWidth()
							* GameUtils.scale), Math.round(bmp.getHeight()
							* GameUtils.scaleY), Bitmap.Config.ARGB_8888);

					Canvas canvas = new Canvas(newBmp);

					canvas.setDrawFilter(GameUtils.drawFilter);
					canvas.scale(GameUtils.scale, GameUtils.scaleY);
					canvas.drawBitmap(bmp, 0.0F, 0.0F, null);
					bmp.recycle();
					bmp = newBmp;
				}
				// The cache is keyed by the boxed id.
				bitmaps.put(id, bmp);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bmp;
		}
	}

	/**
	 * 打开数据.
	 * 
	 * @param tp
	 *            a <code>char</code> value
	 * 
	 * @param id
	 *            an <code>int</code> value
	 * 
	 * @return an <code>InputStream</code> value
	 * 
	 * @exception IOException
	 *                if an error occurs
	 */
	public final static InputStream openData(char tp, int id) throws IOException {
		// Asset paths join a type letter and an id, so openData('e', 7) opens data/e7. Animations
		// use 'e', bitmaps 'a' and sprite data 'b'.
		return assets.open("data/" + tp + id);
	}

	/**
	 * 将输入流读取为UTF-8字符串.<br/>
	 * 
	 * @param in
	 *            输入流
	 * @return 字符串, 出错时为 null
	 */
	public static String readString(InputStream in) {
		// Reads to the end of the stream in 8192-byte chunks and decodes the bytes as UTF-8.
		// Returns null on IOException and does not close the stream.
		String textString = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			byte[] buff = new byte[8192];

			while (true) {
				int len = in.read(buff);
				if (len == -1) {
					break;
				}
				out.write(buff, 0, len);
			}

			out.flush();
			out.close();
			textString = new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return textString;
	}

	public final static void clearBitmaps() {
		synchronized (GameUtils.class) {
			// Keys are copied first so entries can be removed while walking them. Each cached
			// bitmap not yet recycled is recycled before the map is emptied.
			Object[] keys = bitmaps.keySet().toArray();

			for (int i = 0; i < keys.length; i++) {
				int key = ((Integer) keys[i]).intValue();

				synchronized (bitmaps) {
					Bitmap bmp = (Bitmap) bitmaps.remove(Integer.valueOf(key));

					if ((bmp != null) && (!bmp.isRecycled())) {
						bmp.recycle();
					}
				}
			}

			bitmaps.clear();
			System.gc();
			return;
		}
	}

	/**
	 * 初始化.
	 * 
	 * @param c
	 *            上下文
	 */
	public static void init(Context c) {
		context = c;

		// 得到屏幕信息, 修正的过程.
		ScreenInfo sco = ScreenInfo.getInstance();
		sco.init(context);

		int w = sco.getWidth();
		int h = sco.getHeight();

		minSide = (short) w;
		maxSide = (short) h;

		// Sides are sorted, so either screen orientation gives the same values.
		minSide = (short) Math.min(w, h);// 最小边
		maxSide = (short) Math.max(w, h);// 最大边

		// Half width comes from the short side and half height from the long one.
		halfWidth = (short) (minSide >> 1);
		halfHeight = (short) (maxSide >> 1);

		// scale maps a 480-pixel short side to the screen: 720 by 1280 gives 1.5, with halfWidth
		// 360 and halfHeight 640.
		scale = ((minSide * 1.0F) / 480.0F);
		scaleY = scale;
		// 资源载入.
		assets = new AssetsSource(c);

		// 初始化声音（音效）.
		if (soundManager == null) {
			// The audio players are built once and kept across later init calls.
			soundManager = new SoundManager(c, assets);
		}
		// 初始化背景音乐.
		if (musicPlayer == null) {
			musicPlayer = new MusicPlayer(c, assets);
		}

		// Stored toggles default to on; applying them through setMusic and setSound also writes
		// them back.
		boolean f = context.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("music",
				true);
		setMusic(f);
		f = context.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("sound", true);
		setSound(f);

		decodeOptions = new BitmapFactory.Options();
		// 每个像素四字节. 返回的Bitmap是ARGB_8888.
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
	}

	/**
	 * 设定声音的开关，<code>点击音效</code>.
	 * 
	 * @param v
	 */
	public static final void setSound(boolean v) {
		// The preference is saved on a new thread on every call, even when the value is unchanged.
		new Thread(new SoundPrefSaver(v)).start();
		if (soundOn != v) {
			soundOn = v;
		}
	}

	/**
	 * 设定声音的开关，<code>背景音乐</code>.
	 * 
	 * @param v
	 */
	public static final void setMusic(boolean v) {
		new Thread(new MusicPrefSaver(v)).start();
		// Only an actual change starts or pauses music, replaying the id and loop flag last stored
		// by playMusic.
		if (musicOn != v) {
			musicOn = v;
			if (musicPlayer != null) {
				if (musicOn)
					musicPlayer.play(musicId, musicLoop);
				else
					musicPlayer.pause();
			}
		}
	}

	/**
	 * 补全PNG文件头尾, 构造完整的PNG数据.
	 * 
	 * @param stream
	 *            输入流
	 * @return 一个修复了的PNG
	 */
	private static byte[] fixPngStream(InputStream stream) {
		DataInputStream in = new DataInputStream(stream);

		try {
			// 8字节文件签名加12字节IEND块, 共20字节.
			int pngLen = in.available() + 20;
			// PNG文件签名
			int idx = 0;
			// The body length is taken from available(), plus 20 bytes for the fixed prefix and
			// suffix.
			byte[] data = new byte[pngLen];
			data[(idx++)] = -119;
			data[(idx++)] = 80;
			data[(idx++)] = 78;
			data[(idx++)] = 71;
			data[(idx++)] = 13;
			data[(idx++)] = 10;
			data[(idx++)] = 26;
			data[(idx++)] = 10;
			// 填充新byte[]
			int len = data.length - 20;
			// The body is copied between the 8-byte prefix and the 12 bytes kept free at the end.
			in.readFully(data, 8, len);
			// PNG_INFO_IEND
			idx = data.length - 8;
			// Only the last 8 bytes are written here, so the 4 bytes before them keep the array's
			// initial zeros.
			data[(idx++)] = 73;
			data[(idx++)] = 69;
			data[(idx++)] = 78;
			data[(idx++)] = 68;
			data[(idx++)] = -82;
			data[(idx++)] = 66;
			data[(idx++)] = 96;
			data[(idx++)] = -126;

			return (data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The source stream is closed whether reading succeeds or fails; null is returned
				// after an IOException.
				stream.close();
			} catch (Exception e1) {
			}
		}
		return (null);
	}

	/**
	 * <code>stopMusic</code>.
	 */
	public final static void stopMusic() {
		// stopMusic, loadSound and playSound use players created in init, so init must run first.
		musicPlayer.pause();
	}

	/**
	 * 载入音效数据.
	 */
	public final static void loadSound(int id) {
		soundManager.loadSound(id);
	}

	/**
	 * <code>resumeMusic</code>.
	 */
	public final static void resumeMusic() {
		// Resumes only when music is enabled, using the id and loop flag stored by playMusic.
		if (musicOn) {
			musicPlayer.play(musicId, musicLoop);
		}
	}

	/**
	 * 播放音乐.
	 */
	public final static void playMusic() {
		// Track 4 is set as looping even when music is off, so turning music on later starts it.
		musicId = 4;
		musicLoop = true;
		if (musicOn) {
			musicPlayer.play(musicId, musicLoop);
		}
		musicPlayer.clearListener();
	}

	/**
	 * <code>playSound</code>.
	 * 
	 * @param id
	 *            an <code>int</code> value
	 */
	public final static void playSound(int id) {
		if (soundOn) {
			soundManager.playSound(id);
		}
	}

	/**
	 * <code>openSpriteData</code>.
	 * 
	 * @param v
	 *            an <code>int</code> value
	 * @return an <code>InputStream</code> value
	 * @exception IOException
	 *                if an error occurs
	 */
	public static final InputStream openSpriteData(int v) throws IOException {
		// Sprite data lives under the 'b' prefix.
		return (GameUtils.openData('b', v));
	}

	/**
	 * 绘制过滤器.
	 */
	public static PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
}
