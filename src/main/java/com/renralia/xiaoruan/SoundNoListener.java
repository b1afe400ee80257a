/*
 * Sound NO handler: starts Game_Xiaorua with the "sound" extra false and finishes the launch
 * activity, so back does not return to the question.
 */
package com.renralia.xiaoruan;

import android.content.DialogInterface;
import android.content.Intent;

final class SoundNoListener implements DialogInterface.OnClickListener {
	final DefaultActivity activity;

	SoundNoListener(DefaultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		Intent intent = new Intent(this.activity, Game_Xiaorua.class);
		intent.putExtra("sound", false);
		this.activity.startActivity(intent);
		this.activity.finish();

	}

}
