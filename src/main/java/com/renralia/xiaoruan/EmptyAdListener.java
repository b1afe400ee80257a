/*
 * Ad listener whose five callbacks all do nothing; Game_Xiaorua attaches it to the banner ad, so
 * banner loads, load failures and full-screen changes trigger no game behavior.
 */
package com.renralia.xiaoruan;

import com.google.ads.Ad;
import com.google.ads.AdListener;

// 空的广告监听
final class EmptyAdListener implements AdListener
{
    final Game_Xiaorua owner;
    
    EmptyAdListener(Game_Xiaorua owner)
    {
        this.owner = owner;
    }
    
    // 广告收到事件 
    @Override
    public final void onReceiveAd(Ad arg0)
    {
        
    }

    // 广告收不到事件
    @Override
    public final void onFailedToReceiveAd(Ad ad, com.google.ads.AdRequest.ErrorCode errorCode)
    {
        
    }
    
    /**
     * Opening and closing the ad's full-screen overlay is ignored too, so the game is neither
     * paused nor resumed from here.
     */
    @Override
    public final void onPresentScreen(Ad ad)
    {
    
    }
    
    @Override
    public final void onDismissScreen(Ad ad)
    {
    
    }
   
    // 广告离开应用程序事件
    @Override
    public final void onLeaveApplication(Ad ad)
    {
    
    }
}
