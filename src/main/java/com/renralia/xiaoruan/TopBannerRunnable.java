/*
 * Posted by ScoreScene.onEnter through a main-looper Handler, so the banner sits at the top while
 * the score screen is up; leaving through the bottom button posts BottomBannerRunnable to move it
 * back.
 */
package com.renralia.xiaoruan;

import android.view.View;

// 将广告条移到顶部并显示
final class TopBannerRunnable implements Runnable
{
	final ScoreScene owner;
    
    TopBannerRunnable(ScoreScene owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
    	// 设定布局
    	Game_Xiaorua.activity.bannerLayout.setGravity(android.view.Gravity.TOP);
    	// 显示本布局
    	Game_Xiaorua.activity.bannerLayout.setVisibility(View.VISIBLE);
    }
}
