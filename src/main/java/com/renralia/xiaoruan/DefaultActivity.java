/*
 * Launch screen that asks whether to play with sound; the YES and NO listeners start Game_Xiaorua
 * with that choice as the boolean "sound" extra and finish this activity.
 */
package com.renralia.xiaoruan;

import android.app.AlertDialog;
import android.os.Bundle;

import com.playphone.psgn.PSGNTrackingActivity;

public class DefaultActivity extends PSGNTrackingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 选择启动模式
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Sound?");
        // setButton is the positive slot and setButton2 the negative one, so YES and NO appear as
        // separate buttons.
        alertDialog.setButton("YES", new SoundYesListener(this));
        alertDialog.setButton2("NO",new SoundNoListener(this));
        alertDialog.show();        
    }
}
