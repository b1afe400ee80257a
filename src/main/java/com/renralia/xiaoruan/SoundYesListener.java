/*
 * Sound YES handler: starts Game_Xiaorua with the "sound" extra true, which matches its default,
 * and finishes the launch activity.
 */
package com.renralia.xiaoruan;

import android.content.DialogInterface;
import android.content.Intent;

final class SoundYesListener implements DialogInterface.OnClickListener {
	final DefaultActivity activity;

	SoundYesListener(DefaultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		Intent intent = new Intent(this.activity, Game_Xiaorua.class);
		intent.putExtra("sound", true);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
