/*
 * A single call hands the work to AudioEffectUtility, which sends every device's stored effect
 * parameters.
 */
package com.motorola.android.audioeffect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reapplies every device's saved effect once the phone has started, since the audio system loses
 * the parameters set before a restart.
 */
public class AudioEffectBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's action is never checked, so any broadcast routed here reapplies everything.
		new AudioEffectUtility(context).updateAllParameters();
	}
}
