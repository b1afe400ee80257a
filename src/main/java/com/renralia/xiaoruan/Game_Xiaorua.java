/*
 * Main game activity: onCreate applies the sound choice from the launch intent, builds the game
 * view, stacks a banner layout over it in a FrameLayout, loads banner and interstitial ads,
 * preloads sounds, then sets up analytics and the PSGN SDK, calling PSGN.init last after its
 * properties and handlers are registered. The instance is kept in a static field so runnables and
 * scenes can reach the banner layout and the interstitial, and adCounter is shared with ScoreScene
 * to pace interstitials. Destroying the activity ends the process.
 */
package com.renralia.xiaoruan;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.valritia.tool.GameUtils;
import com.valritia.tool.GameView;
import com.valritia.tool.KxyActivity;
import com.playphone.psgn.PSGN;
import com.playphone.psgn.PSGNConst;
import com.tendcloud.tenddata.TCAgent;

public class Game_Xiaorua extends KxyActivity{
	/**
	 * Set in onCreate and read by TopBannerRunnable, BottomBannerRunnable, PurchaseSuccessRunnable
	 * and ScoreScene; it is unset until the first onCreate.
	 */
	public static Game_Xiaorua activity;
	// 功能:显示广告页面
    public AdView bannerAd;
    // 功能:插屏广告
    public InterstitialAd interstitialAd;
    // 功能:广告模块加载完毕标记
    public boolean interstitialEnabled =false;
    // 功能:广告插屏切换周期
 	public static int adCounter = 0;
    // 功能:插屏广告条展示标记
 	public boolean interstitialShown = false;
	// 功能:广告条的根布局
	public LinearLayout bannerLayout;
	// 功能:放置视图的布局
	FrameLayout rootLayout;
	// 功能:广告条的布局参数
	LinearLayout.LayoutParams bannerParams;
	// 功能:游戏视图
	GameView gameView ;
	
	/**
	 * Returns the view assigned in onCreate, so it is null if called before MainGameView is
	 * constructed there.
	 */
	@Override
    protected final GameView createController() {
        return this.gameView;
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 获取是否开启声音的标记
        GameUtils.musicOn = GameUtils.soundOn = getIntent().getBooleanExtra("sound", true);
        // 设置是否禁止音乐
        GameUtils.setSound(GameUtils.soundOn);
        System.out.println(GameUtils.soundOn);
        GameUtils.setMusic(GameUtils.musicOn);
        System.out.println(GameUtils.musicOn);
        gameView = new MainGameView(this);
		
		// Stored before the ad listeners and PSGN handlers are created, so code reaching the
		// activity through the static field finds it set.
		activity =this; 
		bannerLayout = new LinearLayout(this);
		rootLayout = new FrameLayout(this);
		// Fills the parent's width and wraps the banner's height.
		bannerParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// 广告条
        bannerAd = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_BANNER_ID");
        bannerAd.loadAd(new AdRequest());
        // Starts at the bottom; ScoreScene later switches it between top and bottom through the
        // banner runnables.
        bannerLayout.setGravity(android.view.Gravity.BOTTOM);
        bannerLayout.addView(bannerAd, bannerParams);
        bannerAd.setAdListener(new EmptyAdListener(this));
        // 广告插屏
        interstitialAd = new InterstitialAd(this, "YOUR_ADMOB_INTERSTITIAL_ID");
        // Game_Xiaorua.activity.interstitialEnabled is what ScoreScene checks before calling show
        // on this interstitial.
        interstitialAd.setAdListener(new GameAdListener(this));
        interstitialAd.loadAd(new AdRequest());
        
        FrameLayout gLayout = new FrameLayout(this);
        
        // 设置常亮界面
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		// The game view fills its own frame, which becomes the first child of the root layout.
		gLayout.addView(gameView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // 加载音效
        GameUtils.loadSound(2);
        GameUtils.loadSound(1);
        GameUtils.loadSound(5);
        GameUtils.loadSound(3);
        GameUtils.loadSound(0);
        GameUtils.loadSound(6);
        // 设置父布局
        rootLayout.addView(gLayout);
        rootLayout.addView(bannerLayout);
        // 设置显示主布局
        setContentView(rootLayout);
        
		// 初始化数据统计        
		TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", "PlayPhone");
		
        PSGN.setProperty("GXDEBUG", "1", this);

        PSGN.setProperty(PSGNConst.PROPERTY_SECRET_KEY,
	    "YOUR_PSGN_SECRET_KEY", this);

        // Purchase results from PSGN arrive on this handler, which posts the toast and
        // item-granting runnables.
        PSGN.setBilling(new BillingHandler());

        // specify location of the branded icon within the screen:
        PSGN.setProperty(PSGNConst.PROPERTY_ICON_GRAVITY,
                String.valueOf(Gravity.CENTER_VERTICAL | Gravity.RIGHT), this);
        PSGN.setProperty(PSGNConst.PROPERTY_ICON,
                PSGNConst.PROPERTY_VALUE_ICON_SHOW, this);

        PSGN.doAction(PSGNConst.PSGN_SHOW_ICON);

        UserChangeHandler userChangeHandler = new UserChangeHandler(this);

        PSGN.setUserChangeHandler(userChangeHandler);

        PSGN.setDialogClosedHandler(new DialogCloseHandler(this));

        PSGN.setDialogOpenedHandler(new DialogOpenHandler(this));

        // Called after every property and handler above is registered; ShowIconHandler receives
        // the init result.
        PSGN.init(this, new ShowIconHandler(this));
  	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Killing the process after super.onDestroy means static state such as activity, adCounter
		// and the scene singletons starts fresh on the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	@Override
	protected void onPause() { 
         super.onPause();     
         // Paired with TCAgent.onResume below so the analytics session follows the activity's
         // foreground time.
         TCAgent.onPause(this);
	} 
	@Override
	protected void onResume() { 
         super.onResume(); 
         TCAgent.onResume(this);
	} 	
}
