package engine.core.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.valritia.tool.GameUtils;

/**
 * 图片按钮: 按下时绘制按下的图片.<br/>
 * anchor按3x3格子从左到右、从上到下编号1-9, 表示(x, y)在按钮上的位置: 1是左上角, 5是中心, 9是右下角.
 */
public final class Button {
	public int id;
	public boolean pressed;
	private int image;
	private int pressedImage;
	private float left;
	private float top;
	private float width;
	private float height;

	public Button(int id, int image, int pressedImage, float x, float y, int anchor) {
		this.id = id;
		this.image = image;
		this.pressedImage = pressedImage;
		Bitmap bmp = GameUtils.getBitmap(image);
		width = bmp.getWidth();
		height = bmp.getHeight();
		// (anchor - 1) % 3 is the column and (anchor - 1) / 3 is the row, each times half the
		// size. Anchor 5 on a 100x40 bitmap at (200, 300) gives left 150 and top 280.
		left = x - width * ((anchor - 1) % 3) / 2;
		top = y - height * ((anchor - 1) / 3) / 2;
	}

	/**
	 * (x, y)是按钮的左上角.
	 */
	public Button(int id, int image, int pressedImage, float x, float y, boolean b) {
		this(id, image, pressedImage, x, y, 1);
	}

	public final boolean contains(float x, float y) {
		// Left and top edges count as inside, right and bottom edges as outside, so a point on an
		// edge shared by two touching buttons hits only one of them.
		return x >= left && x < left + width && y >= top && y < top + height;
	}

	public final void draw(Canvas canvas) {
		canvas.drawBitmap(GameUtils.getBitmap(pressed ? pressedImage : image), left, top, null);
	}
}
