package com.renralia.xiaoruan;

import com.valritia.tool.GameView;
import com.valritia.tool.KxyActivity;

/**
 * Game view whose holder setup ends by opening a new title scene.
 */
public final class MainGameView extends GameView {
	public MainGameView(KxyActivity activity) {
		super(activity);
	}
	
	@Override
    protected final void initHolder(){
		super.initHolder();
		// The title scene is installed only after the base holder setup has run.
		this.setScene(TitleScene.getInstance(this));
    }
}
