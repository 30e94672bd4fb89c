/*
 * Shows the sound-effect settings for one output device and lets the user preview and save an
 * effect, a surround level and an equalizer mode through three single-choice dialogs. The caller
 * picks the device by setting the static mAudioDevice and mFocusDevice before starting the
 * activity, and onCreate reads them to choose between the stereo layout with all three entries and
 * the mono layout with only the equalizer. Tapping an item previews it at once through the
 * update*Parameter calls on AudioEffectUtility and records it in a last* field. Set writes that
 * field through the matching set*Setting call, while Cancel or Back re-applies the stored value.
 */
package com.motorola.android.audioeffect;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

public class AudioEffectActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {

	/**
	 * Dialog ids passed to showDialog and onCreateDialog; they only need to be distinct.
	 */
	private static final int DIALOG_SURROUND_PREF = 2;
	private static final int DIALOG_AUDIO_EFFECT = 1;
	private static final int DIALOG_EQUALIZER_PREF = 3;
	/**
	 * Set by the launching screen before startActivity; "headset_effects" selects the stereo
	 * layout and is also the key of the effect entry, while any other value leaves the layout
	 * choice to mFocusDevice.
	 */
	public static String mAudioDevice = "headset_effects";
	/**
	 * Device code handed to every AudioEffectUtility call; it stays DEVICE_INVALID (-1) until
	 * AudioEffectMain assigns it, and being static it is shared by all instances.
	 */
	public static int mFocusDevice = AudioEffectDevice.DEVICE_INVALID;
	/**
	 * lastPosition, lastSurround and lastBass hold the choice being previewed. They match the
	 * stored settings only after onCreate, Set, Cancel or Back.
	 */
	private int lastPosition = 0;
	private int lastSurround = 0;
	private int lastBass = 0;
	/**
	 * Built in onCreate; every dialog handler and updateSurroundAndEqualizerEnabled read and write
	 * settings through it, so none of them may run before onCreate.
	 */
	private AudioEffectUtility mUtil = null;
	private Preference effectPref = null;
	private Preference surroundPref = null;
	private Preference equalizerPref = null;
	private MediaPlayer mMediaPlayer = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Example: "headset_effects" loads the stereo layout whatever mFocusDevice is;
		// "speaker_effects" with MONO_LINE (2) loads mono_effect and finds only equalizerPref,
		// while with any other code the stereo layout loads and the effect entry is looked up
		// under the key "speaker_effects".
		if (mAudioDevice.compareTo("headset_effects") == 0) {
			addPreferencesFromResource(R.xml.stereo_effect);
			effectPref = findPreference(mAudioDevice);
			// Each lookup is null-checked here, but updateSurroundAndEqualizerEnabled later uses
			// the entries it touches without a check.
			if (effectPref != null) {
				effectPref.setOnPreferenceClickListener(this);
			}

			surroundPref = findPreference("surround_level");
			if (surroundPref != null) {
				surroundPref.setOnPreferenceClickListener(this);
			}

			equalizerPref = findPreference("equalizer_mode");
			if (equalizerPref != null) {
				equalizerPref.setOnPreferenceClickListener(this);
			}
		} else {
			if (mFocusDevice == AudioEffectDevice.MONO_LINE) {
				addPreferencesFromResource(R.xml.mono_effect);
				equalizerPref = findPreference("equalizer_mode");
				if (equalizerPref != null) {
					equalizerPref.setOnPreferenceClickListener(this);
				}
			} else {
				addPreferencesFromResource(R.xml.stereo_effect);
				effectPref = findPreference(mAudioDevice);
				if (effectPref != null) {
					effectPref.setOnPreferenceClickListener(this);
				}

				surroundPref = findPreference("surround_level");
				if (surroundPref != null) {
					surroundPref.setOnPreferenceClickListener(this);
				}

				equalizerPref = findPreference("equalizer_mode");
				if (equalizerPref != null) {
					equalizerPref.setOnPreferenceClickListener(this);
				}
			}
		}

		if (mUtil == null) {
			mUtil = new AudioEffectUtility(this);
		}

		// Load the stored values once, not on every start, so a dialog left open while the app
		// is away keeps its preview and each dialog opens with the saved item checked.
		lastPosition = mUtil.getAudioEffectSetting(mFocusDevice);
		lastSurround = mUtil.getCustomSurroundSetting(mFocusDevice);
		lastBass = mUtil.getCustomEqSetting(mFocusDevice);

		// Must come after the load because it reads lastPosition.
		updateSurroundAndEqualizerEnabled();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null for any id other than the three handled below.
		Dialog dialog = null;
		AlertDialog.Builder builder = null;

		switch (id) {
		case DIALOG_AUDIO_EFFECT:
			// The checked item is taken from lastPosition only when the dialog is built, which is
			// why every exit removes the dialog instead of just dismissing it.
			builder = new AlertDialog.Builder(AudioEffectActivity.this)
					.setIcon(R.drawable.ic_launcher_audio_effects)
					.setTitle(R.string.select_effect)
					.setSingleChoiceItems(R.array.headset_audio_effects_ui,
							lastPosition,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Reads the stored custom levels, not the previewed ones, so a
									// custom effect is heard with its saved surround and
									// equalizer.
									int surround = mUtil
											.getCustomSurroundSetting(mFocusDevice);
									int bass = mUtil
											.getCustomEqSetting(mFocusDevice);

									if (mMediaPlayer != null) {
										mMediaPlayer.release();
										mMediaPlayer = null;
									}

									lastPosition = whichButton;

									// Preview only: the stored effect is not written until Set.
									mUtil.updateAudioParameter(mFocusDevice, lastPosition);

									// Example: if the stored surround is 2 but lastSurround holds
									// 1, the stored 2 is pushed to the device; when the two
									// already match, nothing is sent.
									if (mUtil.isCustomEffect(mFocusDevice, lastPosition)) {

										if (lastSurround != surround) {
											mUtil.updateSurroundParameter(
													mFocusDevice, surround);
										}

										if (lastBass != bass) {
											mUtil.updateEqParameter(mFocusDevice,
													bass);
										}
									}
								}
							})
					.setPositiveButton(R.string.effect_diag_set,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// Comparing with the stored value means nothing is written
									// when the preview equals it; the Toast is shown either way.
									int position = mUtil
											.getAudioEffectSetting(mFocusDevice);

									if (mMediaPlayer != null) {
										mMediaPlayer.release();
										mMediaPlayer = null;
									}

									if (position != lastPosition) {
										mUtil.setAudioEffectSetting(mFocusDevice,
												lastPosition);
										// Only a change of effect can switch between a custom and
										// a non-custom effect, so the surround and equalizer
										// entries are re-enabled or greyed out here.
										updateSurroundAndEqualizerEnabled();
									}

									Toast.makeText(AudioEffectActivity.this,
											R.string.effect_setting_saved,
											Toast.LENGTH_SHORT).show();

									// removeDialog discards the cached dialog so the next
									// showDialog calls onCreateDialog again and checks the new
									// lastPosition.
									removeDialog(DIALOG_AUDIO_EFFECT);
								}
							})
					.setNegativeButton(R.string.effect_diag_cancel,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Re-applies the stored effect to undo the preview and resets
									// lastPosition so the next open checks the saved item.
									int position = mUtil
											.getAudioEffectSetting(mFocusDevice);
									
									if (mMediaPlayer != null) {
										mMediaPlayer.release();
										mMediaPlayer = null;
									}

									if (position != lastPosition) {
										mUtil.updateAudioParameter(mFocusDevice,
												position);
										lastPosition = position;
									}

									removeDialog(DIALOG_AUDIO_EFFECT);
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						// Back lands here and undoes the preview the same way as the Cancel
						// button.
						public void onCancel(DialogInterface dialog) {
							int position = mUtil
									.getAudioEffectSetting(mFocusDevice);
							
							if (mMediaPlayer != null) {
								mMediaPlayer.release();
								mMediaPlayer = null;
							}

							if (position != lastPosition) {
								mUtil.updateAudioParameter(mFocusDevice, position);
								lastPosition = position;
							}

							removeDialog(DIALOG_AUDIO_EFFECT);
						}
					});

			dialog = builder.create();
			break;

		case DIALOG_SURROUND_PREF:

			// Built like the effect dialog, with lastSurround as the checked item and the custom
			// surround setting as the stored value.
			builder = new AlertDialog.Builder(AudioEffectActivity.this)
					.setIcon(R.drawable.ic_launcher_audio_effects)
					.setTitle(R.string.select_surround_level)
					.setSingleChoiceItems(R.array.headset_surround_ui,
							lastSurround,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									if (mMediaPlayer != null) {
										mMediaPlayer.release();
										mMediaPlayer = null;
									}

									lastSurround = whichButton;  
									// Previews at once; nothing is stored until Set.
									mUtil.updateSurroundParameter(mFocusDevice,
											whichButton);
								}
							})
					.setPositiveButton(R.string.effect_diag_set,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									int surround = mUtil
											.getCustomSurroundSetting(mFocusDevice);

									if (mMediaPlayer != null) {
										mMediaPlayer.release();
										mMediaPlayer = null;
									}

									// Written only when it differs from the stored level; unlike
									// the effect, this value does not change which entries are
									// enabled.
									if (lastSurround != surround) {
										mUtil.setCustomSurroundSetting(mFocusDevice,
												lastSurround);
									}

									Toast.makeText(AudioEffectActivity.this,
											R.string.effect_setting_saved,
											Toast.LENGTH_SHORT).show();

									removeDialog(DIALOG_SURROUND_PREF);
								}
							})
					.setNegativeButton(R.string.effect_diag_cancel,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									int surround = mUtil
											.getCustomSurroundSetting(mFocusDevice);
									
									if (mMediaPlayer != null) {
										mMediaPlayer.release();
										mMediaPlayer = null;
									}

									// Restores the stored level that was heard before the preview
									// and resyncs lastSurround.
									if (lastSurround != surround) {
										mUtil.updateSurroundParameter(mFocusDevice,
												surround);
										lastSurround = surround;
									}

									removeDialog(DIALOG_SURROUND_PREF);
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							int surround = mUtil
									.getCustomSurroundSetting(mFocusDevice);
							
							if (mMediaPlayer != null) {
								mMediaPlayer.release();
								mMediaPlayer = null;
							}

							if (lastSurround != surround) {
								mUtil.updateSurroundParameter(mFocusDevice, surround);
								lastSurround = surround;
							}

							removeDialog(DIALOG_SURROUND_PREF);
						}
					});

			dialog = builder.create();
			break;

		case DIALOG_EQUALIZER_PREF:

			// Same pattern for the equalizer mode, held in lastBass and stored through the custom
			// equalizer setting.
			builder = new AlertDialog.Builder(AudioEffectActivity.this)
					.setIcon(R.drawable.ic_launcher_audio_effects)
					.setTitle(R.string.select_equalizer_mode)
					.setSingleChoiceItems(R.array.headset_eq_ui, lastBass,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									if (mMediaPlayer != null) {
										mMediaPlayer.release();
										mMediaPlayer = null;
									}

									lastBass = whichButton; 
									mUtil.updateEqParameter(mFocusDevice, lastBass);
								}
							})
					.setPositiveButton(R.string.effect_diag_set,
							new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog,
										int whichButton) {
									int bass = mUtil.getCustomEqSetting(mFocusDevice);
									
									if (mMediaPlayer != null) {
										mMediaPlayer.release();
										mMediaPlayer = null;
									}

									if (lastBass != bass) {
										mUtil.setCustomEqSetting(mFocusDevice, lastBass);
									}

									Toast.makeText(AudioEffectActivity.this,
											R.string.effect_setting_saved,
											Toast.LENGTH_SHORT).show();

									removeDialog(DIALOG_EQUALIZER_PREF);
								}
							})
					.setNegativeButton(R.string.effect_diag_cancel,
							new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog,
										int whichButton) {
									int bass = mUtil.getCustomEqSetting(mFocusDevice);
									
									if (mMediaPlayer != null) {
										mMediaPlayer.release();
										mMediaPlayer = null;
									}

									// Cancel and Back both revert the previewed mode and resync
									// lastBass.
									if (lastBass != bass) {
										mUtil.updateEqParameter(mFocusDevice, bass);
										lastBass = bass;
									}

									removeDialog(DIALOG_EQUALIZER_PREF);
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							int bass = mUtil.getCustomEqSetting(mFocusDevice);
							
							if (mMediaPlayer != null) {
								mMediaPlayer.release();
								mMediaPlayer = null;
							}

							if (lastBass != bass) {
								mUtil.updateEqParameter(mFocusDevice, bass);
								lastBass = bass;
							}

							removeDialog(DIALOG_EQUALIZER_PREF);
						}
					});

			dialog = builder.create();
			break;
		}
		// Null for an unknown id.
		return dialog;
	}

	/**
	 * Returns true only for the three known keys, telling the framework the click was handled; a
	 * null preference or any other key gives false.
	 */
	public boolean onPreferenceClick(Preference preference) {
		boolean ret = false;
		
		if (preference != null) {
			if (preference.getKey().compareTo("headset_effects") == 0) {
				showDialog(DIALOG_AUDIO_EFFECT);
				ret = true;
			} 
			else if (preference.getKey().compareTo("surround_level") == 0) {
				showDialog(DIALOG_SURROUND_PREF);
				ret = true;
			} 
			else if (preference.getKey().compareTo("equalizer_mode") == 0) {
				showDialog(DIALOG_EQUALIZER_PREF);
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * Greys out the surround and equalizer entries unless the effect in lastPosition is a custom
	 * one. For "headset_effects" both surroundPref and equalizerPref must have been found, and
	 * otherwise equalizerPref must have been, since neither is null-checked here.
	 */
	private void updateSurroundAndEqualizerEnabled() {
		if (mAudioDevice.compareTo("headset_effects") == 0) {
			if (mUtil.isCustomEffect(mFocusDevice, lastPosition)) {
				surroundPref.setEnabled(true);
				equalizerPref.setEnabled(true);
			} else {
				surroundPref.setEnabled(false);
				equalizerPref.setEnabled(false);
			}
		} else {
			// Outside the headset screen the equalizer is always enabled, and surroundPref keeps
			// whatever state the layout gave it.
			equalizerPref.setEnabled(true);
		}
	}
}
