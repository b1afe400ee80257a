/*
 * Receives the PSGN billing callbacks and moves each one onto the main thread by posting a
 * matching Runnable: cancel, fail and restore show a toast, while success grants items and then
 * toasts. The SDK's params map is passed to the Runnable unchanged and is read only there.
 */
package com.renralia.xiaoruan;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.playphone.psgn.PSGNBillingInterface;

import java.util.HashMap;

public final class BillingHandler implements PSGNBillingInterface {
    @Override
    public final void onCancel(final HashMap params) {
        // A Handler bound to the main looper is created per callback, so the posted Runnable
        // builds its toast on the UI thread whatever thread the SDK calls from.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new CancelToastRunnable(this, params));
    }

    @Override
    public final void onFail(final HashMap params) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new FailToastRunnable(this, params));
    }

    @Override
    public final void onRestore(final HashMap params) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new RestoreToastRunnable(this, params));
    }

    @Override
    public final void onSuccess(final HashMap params) {
        // Only the success path logs here, under the SDKDEMO tag, before posting.
        Log.d("SDKDEMO", "Purchase succeeded!");
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new PurchaseSuccessRunnable(this, params));
    }
}
