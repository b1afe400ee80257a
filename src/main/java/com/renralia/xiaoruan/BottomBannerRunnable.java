package com.renralia.xiaoruan;

/**
 * Moves the banner back to the bottom and keeps it visible.
 */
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
    	// 0 is View.VISIBLE.
    	Game_Xiaorua.activity.bannerLayout.setVisibility(0);
    }
}
