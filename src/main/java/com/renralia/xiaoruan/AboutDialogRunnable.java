/*
 * Shows a modal about box titled ABOUT US whose message is the owning main-menu scene's aboutText;
 * the dialog is built from the host's context each time run executes.
 */
package com.renralia.xiaoruan;

import android.app.AlertDialog;
import android.content.DialogInterface;

// 关于
final class AboutDialogRunnable implements Runnable 
{
    final MainMenuScene owner;
    
    // 初始化关于对话框
    AboutDialogRunnable(MainMenuScene owner)
    {
        this.owner = owner;
    }

    /**
     * The OK button is given a null listener, so pressing it only dismisses the dialog and runs no
     * game code.
     */
    @Override
    public final void run()
    {
    	// 弹出提示框
        AlertDialog alertDialog = new AlertDialog.Builder(this.owner.getHost().getContext()).create();
        // 弹出标题
        alertDialog.setTitle("ABOUT US");
        // 设置提示内容
        alertDialog.setMessage(this.owner.aboutText);
        // 点击ok
        alertDialog.setButton("OK", (DialogInterface.OnClickListener)null);
        // 显示对话框
        alertDialog.show();
    }
}
