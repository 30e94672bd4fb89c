/*
 * Defines the integer device codes and maps the current audio routing reported by AudioManager
 * onto one of them.
 */
package com.motorola.android.audioeffect;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

public class AudioEffectDevice {

	private static final String TAG = "Audio Effect Device";
	public static final int DEVICE_INVALID = -1;
	public static final int STEREO_HEADSET = 0;
	public static final int STEREO_SPEAKER = 1;
	public static final int MONO_LINE = 2;

	public AudioEffectDevice() {

	}

	public static boolean isValidDeviceType(int deviceType) {
		// DEVICE_INVALID (-1) and any code outside 0 to 2 give false.
		return (STEREO_HEADSET == deviceType || STEREO_SPEAKER == deviceType || MONO_LINE == deviceType);
	}

	public static int getCurrentDeviceTypeInUse(Context context) {

		int device = DEVICE_INVALID;
		
		AudioManager amgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		// A wired headset or Bluetooth A2DP yields STEREO_HEADSET (0), while SCO and every other
		// routing yield MONO_LINE (2), so STEREO_SPEAKER and DEVICE_INVALID are never returned.
		if (amgr.isWiredHeadsetOn() || amgr.isBluetoothA2dpOn()) {
			// stereo headset or bluetooth stereo speaker
			device = STEREO_HEADSET;
		} else if (amgr.isBluetoothScoOn()) {
			// mono headset
			device = MONO_LINE;
		} else {
			//phone speaker and earpiece
			device = MONO_LINE;
		}
		
		Log.v(TAG, " device=" + device);
		
		return device;
	}
}
