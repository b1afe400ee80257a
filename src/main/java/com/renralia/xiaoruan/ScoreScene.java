/*
 * End-of-run score screen, kept as one instance. onEnter paces interstitials, moves the banner to
 * the top, saves and submits a new best score, and sets the star level from
 * ScrollingLayer.passedCount. update reveals one star every 400 ms, draw renders the score, best
 * score and five star slots, and a tap on the bottom-left button goes to the main menu and moves
 * the banner back to the bottom.
 */
package com.renralia.xiaoruan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import engine.core.input.KeyInput;
import engine.core.input.TouchEvent;
import com.renralia.xiaoruan.game.ScrollingLayer;
import com.valritia.tool.GameHost;
import com.valritia.tool.GameUtils;
import com.valritia.tool.Scene;
import com.playphone.psgn.PSGN;
import com.playphone.psgn.PSGNConst;

import java.util.HashMap;

public final class ScoreScene extends Scene {
	// 功能:使用单例模式初始化视图
	private static ScoreScene instance;
	// 功能:本局获得的星级
	int starLevel;
	// 功能:已显示的星星数
	int animatedStars;
    // 功能:数字图片编号
	private int[] digits = new int[10];
	// 功能:历史记录
    int bestScore;
    // 功能:顶部偏移
    private int topOffset;
    // 功能:按钮是否被按下
    private boolean pressed;
    // 功能:计时器
    float timer;

    // 功能:单例方式初始化
    private ScoreScene(GameHost context) {
        super(context);
    }

    // 功能:单例方式初始化
    public static synchronized ScoreScene getInstance(GameHost context) {
        if (instance == null) {
            instance = new ScoreScene(context);
            instance.onStart();
        }
        return instance;
    }

    // 功能:绘制数字
    private static void drawNumber(Canvas canvas, int[] digitIds, int value, float x, float y, float scale) {
        int width = (int)GameUtils.scaleWidth(35.0f);
        int multiplier = 1;
        int len = 1;
        while (value >= multiplier * 10) {
            multiplier *= 10;
            len += 1;
        }
        for (int i = 1; i < len + 1; i++) {
            int digit = value % 10;
            value /= 10;
            canvas.save();
            canvas.translate(((len == 1) ? (width / 2) : 0) + (len * width + x - i * width), y);
            canvas.scale(scale, scale);
            canvas.drawBitmap(GameUtils.getBitmap(digitIds[digit]), 0.0f, 0.0f, null);
            canvas.restore();
        }
    }

    @Override
    protected final void onStart() {
        topOffset = (int)(GameUtils.maxSide - GameUtils.scaleHeight(854));
        digits[0] = 27;
        digits[1] = 28;
        digits[2] = 29;
        digits[3] = 30;
        digits[4] = 31;
        digits[5] = 32;
        digits[6] = 33;
        digits[7] = 34;
        digits[8] = 35;
        digits[9] = 36;
        // Reads key "max" from the private "save" preferences, defaulting to 0 when nothing has
        // been stored.
        bestScore = GameUtils.context.getSharedPreferences("save", Context.MODE_PRIVATE).getInt("max", 0);
    }
    
	@Override
    public final void update(long elapsedTime) {
        if (animatedStars < starLevel && timer <= 0) {
            animatedStars += 1;
            timer += 400;
        } else {
            timer -= elapsedTime;
        }
    }
	@Override
    public final void onKeyEvent(KeyInput event) {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // TitleScene.getInstance builds a new title scene on every call.
            getHost().setScene(TitleScene.getInstance(getHost()));
        }
    }

    @Override
    public final void onTouchEvent(TouchEvent event) {
        float x = event.x;
        float y = event.y;
        switch (event.action) {
            case MotionEvent.ACTION_DOWN: {
                // The hit box is x between 30 and 103 scaled units and the bottom 77 scaled units
                // of the screen, which matches where draw places bitmap 40.
                if (x > GameUtils.scaleWidth(30) && x < GameUtils.scaleWidth(103) && y < GameUtils.maxSide && y > GameUtils.maxSide- GameUtils.scaleHeight(77)) {
                    pressed = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Switches only if the release is inside the same box after a press inside it;
                // pressed is cleared on every release either way.
                if (pressed && x > GameUtils.scaleWidth(30) && x < GameUtils.scaleWidth(103) && y < GameUtils.maxSide && y > GameUtils.maxSide- GameUtils.scaleHeight(77)) {
            	    getHost().setScene(MainMenuScene.create(getHost()));
            	    // The banner change is posted to the main looper so it runs on the UI thread.
            	    new Handler(Looper.getMainLooper()).post(new BottomBannerRunnable(this));
            	    GameUtils.playSound(2);
                }
                pressed = false;
                break;
            }
            default: {
                break;
            }
        }
    }

	@Override
    public final void draw(Canvas canvas) {
        canvas.drawBitmap(GameUtils.getBitmap(39), 0.0f, topOffset, null);
        // The button bitmap sits on the screen bottom, anchored by its own height.
        canvas.drawBitmap(GameUtils.getBitmap(40), GameUtils.scaleWidth(30), GameUtils.maxSide - GameUtils.getBitmap(40).getHeight(), null);
        // The displayed score is passedCount divided by 10 with integer division, the same value
        // compared with bestScore in onEnter.
        drawNumber(canvas, digits, ScrollingLayer.passedCount/ 10, GameUtils.scaleWidth(164), topOffset + GameUtils.scaleHeight(406), 1.0f);
        drawNumber(canvas, digits, bestScore, GameUtils.scaleWidth(193), topOffset + GameUtils.scaleHeight(486),0.7f);
        float baseY = GameUtils.scaleHeight(580);
        // Five slots are spaced 85 scaled units apart, starting two slots left of centre, so slot
        // 2 begins 38 scaled units left of halfWidth.
        float baseX = GameUtils.halfWidth - (GameUtils.scaleWidth(85) * 2) - GameUtils.scaleWidth(38);
        for (int i = 0; i < 5; i++) {
        	float offsetX = i * GameUtils.scaleWidth(85);
            canvas.drawBitmap(GameUtils.getBitmap(38), baseX + offsetX, topOffset + baseY, null);
            // Bitmap 38 is drawn in every slot, and bitmap 37 is drawn over it only for stars
            // already revealed.
            if (i < animatedStars) {
                canvas.drawBitmap(GameUtils.getBitmap(37), baseX + offsetX, topOffset + baseY, null);
            }
        }
    }
    
	@Override
    public final void onEnter() { 
        super.onEnter();
        pressed = false;
        // Every third visit resets the counter and shows the interstitial if it has loaded.
        if (Game_Xiaorua.adCounter == 2) {
            Game_Xiaorua.adCounter = 0;
            if (Game_Xiaorua.activity.interstitialEnabled) {
            	Game_Xiaorua.activity.interstitialAd.show();
            }
        } else {
        	Game_Xiaorua.adCounter += 1;
        }
    	// Shows the banner at the top while this screen is up; the bottom button moves it back
    	// down.
    	new Handler(Looper.getMainLooper()).post(new TopBannerRunnable(this));
        // A new best is saved with commit, kept in memory for later visits and submitted to the
        // PSGN leaderboard with id 216.
        if (bestScore < ScrollingLayer.passedCount / 10) {
            bestScore = ScrollingLayer.passedCount / 10;
            SharedPreferences.Editor editor = GameUtils.context.getSharedPreferences("save", Context.MODE_PRIVATE).edit();
            editor.putInt("max", bestScore);
            editor.commit();
            HashMap map = new HashMap();
            map.put(PSGNConst.HASH_VALUES_LEADERBOARD_ID, 216);
            map.put(PSGNConst.HASH_VALUES_LEADERBOARD_SCORE, bestScore);
            PSGN.doAction(PSGNConst.PSGN_ADD_LEADERBOARD_SCORE, map);
        }
        // Thresholds apply to raw passedCount, not the divided score: 450 gives 4 stars while the
        // screen shows 45, and anything under 50 gives 0.
        if(ScrollingLayer.passedCount >= 800) {
        	starLevel =5;
        }
        else if(ScrollingLayer.passedCount >= 400) {
        	starLevel =4;
        }
        else if(ScrollingLayer.passedCount >= 200) {
        	starLevel =3;
        }
        else if(ScrollingLayer.passedCount >= 100) {
        	starLevel =2;
        }
        else if(ScrollingLayer.passedCount >= 50) {
        	starLevel =1;
        }
        else {
        	starLevel = 0;
        }
        // Resets the animation for each visit; with timer at 0, the first star appears on the next
        // update.
        timer = 0;
        animatedStars = 0;
    }
}
