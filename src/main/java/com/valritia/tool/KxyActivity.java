/*
 * Base activity for the game: it creates the handler, initialises GameUtils, publishes itself in
 * the static instance, and forwards lifecycle and key events to the GameView a subclass returns
 * from createController. Exit goes through scheduleExit, which posts an ExitTask on the handler.
 * Losing window focus pauses the view and stops music, and regaining it resumes both.
 */
package com.valritia.tool;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.playphone.psgn.PSGNTrackingActivity;

public abstract class KxyActivity extends PSGNTrackingActivity {
	public static KxyActivity instance;
	private Runnable exitTask = new ExitTask(this);
	protected Handler handler;

	/**
	 * 创建内容视图，子类将返回一个GameView提供游戏界面与控制
	 */
	protected abstract GameView createController();

	/**
	 * 供子类调用，结束游戏
	 */
	public final void scheduleExit() {
		handler.post(exitTask);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		GameUtils.init(this);
		instance = this;
	}

	@Override
	protected void onDestroy() {
		GameUtils.stopMusic();
		// createController is called on each event rather than kept in a field, and a null result
		// means the event is not forwarded to any view.
		GameView controller = createController();

		if (controller != null) {
			controller.release();
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		GameView controller = createController();
		return controller != null ? controller.onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus) {
			GameView controller = createController();
			if (controller != null) {
				controller.pause();
			}
			// 音乐暂停
			GameUtils.stopMusic();
			return;
		}
		// 恢复音乐
		GameUtils.resumeMusic();
		
		GameView controller = createController();
		if (controller != null) {
			controller.resume();
		}
	}
}
