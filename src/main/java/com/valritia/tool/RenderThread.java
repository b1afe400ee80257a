/*
 * Runs the game loop on its own thread: each pass waits while paused or not started, drains tasks
 * posted from other threads, then updates and renders the current view onto the SurfaceHolder's
 * canvas. No frame runs until startLoop is called, and halt stops the loop and joins the thread.
 * Posted tasks run on this thread while it holds its own lock, so other calls that lock it wait
 * for them. lastFrameTime and minFrameMs are static and shared by every instance.
 */
package com.valritia.tool;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.util.ArrayList;

public final class RenderThread extends Thread {

	private SensorSurfaceView startView;
	private SensorSurfaceView currentView;
	private SurfaceHolder holder;

	private boolean started;
	private boolean stopped;
	private boolean paused;
	public static long lastFrameTime = 0;
	private ArrayList pendingTasks;
	public static int minFrameMs = 1;

	public RenderThread(SensorSurfaceView startView, SurfaceHolder holder) {
		this.startView = startView;
		this.currentView = startView;
		this.holder = holder;
		this.pendingTasks = new ArrayList();
		this.stopped = false;
		this.started = false;
		this.paused = false;
	}

	private Runnable pollTask() {
		synchronized (this) {
			Runnable nextTask;
			if (pendingTasks.size() > 0)
				nextTask = (Runnable) pendingTasks.remove(0);
			else
				nextTask = null;
			return nextTask;
		}
	}

	/**
	 * 开始游戏循环
	 */
	public final void startLoop() {
		synchronized (this) {
			this.started = true;
			notify();
		}
	}

	/**
	 * 发送一个任务到游戏主循环
	 */
	public final void post(Runnable action) {
		synchronized (this) {
			pendingTasks.add(action);
		}
	}

	/**
	 * 暂停游戏
	 */
	public final void pauseRendering() {
		synchronized (this) {
			paused = true;
		}
	}

	/**
	 * 恢复游戏
	 */
	public final void resumeRendering() {
		synchronized (this) {
			paused = false;
			// Clearing lastFrameTime makes the first frame after resuming skip update, so time
			// spent paused is not passed as elapsed time.
			lastFrameTime = 0;
			notify();
		}
	}

	/**
	 * 关闭游戏线程（MAIN）
	 */
	public final void halt() {
		synchronized (this) {
			stopped = true;
			notify();
		}

		try {
			// halt blocks until run returns, so it must be called from another thread.
			join();
		} catch (InterruptedException iex) {
			Thread.currentThread().interrupt();
		}

	}

	@Override
	public final void run() {
		while (!this.stopped) {
			synchronized (this) {
				if ((currentView != null) && (currentView == startView))
					;
				else
					currentView = startView;
			}

			long frameStart;
			synchronized (this) {
				while ((!this.stopped) && ((paused) || (!this.started)))
					try {
						wait();
					} catch (InterruptedException ie) {
						ie.printStackTrace();
					}
				frameStart = System.currentTimeMillis();

				for (;;) {
					Runnable task = pollTask();

					if (task == null)
						break;
					task.run();
				}

				if (this.stopped) {
					break;
				}
			}

			synchronized (this) {
				if ((currentView != null) && (currentView == startView))
					;
				else {
					currentView = startView;
				}
			}

			synchronized (holder) {
				long now = SystemClock.uptimeMillis();

				// Elapsed time is the uptime gap since the previous frame; frames at 1000 and 1016
				// ms pass 16 to update.
				if (lastFrameTime > 0L) {
					long elapsedMillis = now - lastFrameTime;
					currentView.update(elapsedMillis);
				}

				lastFrameTime = now;

				Canvas canvas = null;
				try {
					// 锁定画布
					canvas = holder.lockCanvas();
					GameUtils.canvas = canvas;
					if (canvas != null) {
						try {
							// 绘制当前场景
							currentView.render(canvas);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} finally {
					// 解锁画布，渲染画面
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}

				}

				// A frame shorter than minFrameMs sleeps for the rest; with the default of 1, this
				// only happens when a frame takes under a millisecond.
				long frameDelta = System.currentTimeMillis() - frameStart;

				if (frameDelta < minFrameMs)
					try {
						Thread.sleep(minFrameMs - frameDelta);
					} catch (InterruptedException ie) {
					}
			}
		}
	}
}
