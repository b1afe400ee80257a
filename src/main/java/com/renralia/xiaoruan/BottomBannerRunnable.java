/*
 * Moves the game activity's banner layout to the bottom and shows it; it reaches the layout
 * through the static Game_Xiaorua.activity, so that activity's onCreate must already have run.
 */
package com.renralia.xiaoruan;

import android.view.View;

final class BottomBannerRunnable implements Runnable
{
	final ScoreScene owner;
    
    BottomBannerRunnable(ScoreScene owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
    	Game_Xiaorua.activity.bannerLayout.setGravity(android.view.Gravity.BOTTOM);
    	Game_Xiaorua.activity.bannerLayout.setVisibility(View.VISIBLE);
    }
}
