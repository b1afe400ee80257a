/*
 * Builds and shows a YES/NO quit dialog for the main menu from the host's context; YES is handled
 * by QuitConfirmListener, which reaches this runnable's owner to exit.
 */
package com.renralia.xiaoruan;

import android.app.AlertDialog;
import android.content.DialogInterface;

// 退出询问
final class QuitDialogRunnable implements Runnable 
{
    final MainMenuScene owner;
    
    QuitDialogRunnable(MainMenuScene owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void run()
    {
    	// 弹出询问框
        AlertDialog alertDialog = new AlertDialog.Builder(this.owner.getHost().getContext()).create();
        // 退出提示
        alertDialog.setTitle("Quit?");
        // 设定点击yes
        alertDialog.setButton("YES", new QuitConfirmListener(this));
        // 设定点击no
        alertDialog.setButton2("NO", (DialogInterface.OnClickListener)null);
        // 显示对话框
        alertDialog.show();
    }
}
