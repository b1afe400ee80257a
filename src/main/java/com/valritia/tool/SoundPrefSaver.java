package com.valritia.tool;

final class SoundPrefSaver implements Runnable {
	private final boolean soundOn;

	SoundPrefSaver(boolean soundOn) {
		this.soundOn = soundOn;
	}

	@Override
	public final void run() {
		GameUtils.context.getSharedPreferences("data", 0).edit()
				.putBoolean("sound", this.soundOn).commit();
	}
}
