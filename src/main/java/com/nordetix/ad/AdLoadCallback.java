/*
 * Maps controller events onto the helper's pending queue. A failure (onAdStart) or a stop from
 * notifyReady advances to the next pending helper, and a successful load (onAdPause) clears the
 * queue.
 */
package com.nordetix.ad;

import android.util.Log;

import com.nordetix.ad.listener.AdLifecycleListener;

/**
 * Used to listen to the loading result of the ad.
 */
 final class AdLoadCallback implements AdLifecycleListener {
     final AdHelper helper;
    public AdLoadCallback(AdHelper helper){
        this.helper = helper;
    }

    @Override
    public final void onAdStart() {
        Log.e("callback_listener","---->>>onAdLoadFailed.....");
        helper.showNextPending();
    }

    @Override
    public final void onAdPause() {
        helper.clearPending();
    }

    @Override
    public final void onAdStop() {
        Log.e("callback_listener","---->>>onAdCannotShow.....");
        onAdStart();
    }
}
