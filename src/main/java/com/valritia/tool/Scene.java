package com.valritia.tool;

import java.util.Random;

import game.engine.base.SceneBase;

/**
 * Scene base that keeps its GameHost. The lifecycle hooks do nothing by default.
 */
public abstract class Scene extends SceneBase {

	private GameHost host;
	private static Random random = new Random();

	protected Scene(GameHost host) {
		this.host = host;
	}

	/**
	 * Static, so a subclass hides it instead of overriding it.
	 */
	public static void onEnter(){
		
	}
	public static void onExit(){
		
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

	/**
	 * The byte argument only selects this constructor, which passes 1 to SceneBase.
	 */
	public Scene(GameHost gameHost, byte b) {
		super(1);
		this.host = gameHost;
	}
}
