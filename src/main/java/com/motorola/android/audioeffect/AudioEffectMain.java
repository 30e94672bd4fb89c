/*
 * Top-level settings menu with a headset entry and a speaker entry, each opening
 * AudioEffectActivity for its device. That activity takes its device from static fields, so this
 * screen writes AudioEffectActivity.mAudioDevice and mFocusDevice before each startActivity call.
 */
package com.motorola.android.audioeffect;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class AudioEffectMain extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.main);

		Preference headsetPref = findPreference("headset_settings");
		if (headsetPref != null) {
			headsetPref.setOnPreferenceClickListener(this);
		}

		Preference speakerPref = findPreference("speaker_settings");
		if (speakerPref != null) {
			speakerPref.setOnPreferenceClickListener(this);
		}
		
		// Seeds the focus device from the current routing; a click on either entry then overwrites
		// it with a fixed code.
		AudioEffectActivity.mFocusDevice = AudioEffectDevice.getCurrentDeviceTypeInUse(this);
	}

	public boolean onPreferenceClick(Preference preference) {
		Intent myintent;
		boolean ret = false;

		if (preference.getKey().compareTo("headset_settings") == 0){
			myintent = new Intent(this, AudioEffectActivity.class);
			// Must be set before startActivity, since the new activity reads both fields in
			// onCreate.
			AudioEffectActivity.mAudioDevice = "headset_effects";
			AudioEffectActivity.mFocusDevice = AudioEffectDevice.STEREO_HEADSET;
			startActivity(myintent);
			ret = true;
		} else if (preference.getKey().compareTo("speaker_settings") == 0){
			myintent = new Intent(this, AudioEffectActivity.class);
			AudioEffectActivity.mAudioDevice = "speaker_effects";
			// The speaker entry maps to MONO_LINE (2), so AudioEffectActivity loads the mono
			// layout with only the equalizer entry.
			AudioEffectActivity.mFocusDevice = AudioEffectDevice.MONO_LINE;
			startActivity(myintent);
			ret = true;
		}
		// Any other key returns false and starts nothing.
		return ret;
	}

}
