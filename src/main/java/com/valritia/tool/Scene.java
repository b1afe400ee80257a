/*
 * Base class for scenes that keeps the GameHost given at construction and offers empty enter,
 * exit, start, pause and resume hooks for subclasses.
 */
package com.valritia.tool;

import java.util.Random;

import game.engine.base.SceneBase;

public abstract class Scene extends SceneBase {

	private GameHost host;
	private static Random random = new Random();

	protected Scene(GameHost host) {
		this.host = host;
	}

	public void onEnter(){
		
	}
	public void onExit(){
		
	}
	
	protected void onStart() {}

	public void onPause() {}

	public void onResume() {}
	
	/**
	 * @return Returns the host.
	 */
	public final GameHost getHost() {
		return host;
	}

	public Scene(GameHost gameHost, byte b) {
		super(1);
		this.host = gameHost;
	}
}
