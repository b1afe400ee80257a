/*
 * YES handler for the main-menu quit dialog: it goes from the dialog runnable to its
 * MainMenuScene, then to the host's activity, and asks that activity to scheduleExit.
 */
package com.renralia.xiaoruan;

import android.content.DialogInterface;

// 点击yes退出
final class QuitConfirmListener implements DialogInterface.OnClickListener 
{
    final QuitDialogRunnable owner;
    
    QuitConfirmListener(final QuitDialogRunnable owner)
    {
        this.owner = owner;
    }
    
    // 退出程序
    @Override
    public final void onClick(DialogInterface arg0, int arg1)
    {
        this.owner.owner.getHost().getActivity().scheduleExit();
    }
}
