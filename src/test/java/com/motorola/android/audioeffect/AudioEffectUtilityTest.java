/*
 * Calls the storage and parameter helpers directly. It checks how list positions become stored
 * text and back, which positions and devices are refused, and how the device in use is chosen from
 * the audio routing flags. It reads the same shared preferences and shadow AudioManager as the
 * app, so each assertion shows exactly what was written or sent.
 */
package com.motorola.android.audioeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioEffectUtilityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private final SharedPreferences stored =
            app.getSharedPreferences("audio_effect_preference", Context.MODE_PRIVATE);
    private final AudioEffectUtility util = new AudioEffectUtility(app);

    @Test
    public void choicesAreStoredAsTextAndReadBackAsIndex() {
        // Stored text follows each list's items: effect 3 is bass, surround 2 is surround_wide and
        // equalizer 1 is bass.
        util.setAudioEffectSetting(AudioEffectDevice.STEREO_HEADSET, 3);
        util.setCustomSurroundSetting(AudioEffectDevice.STEREO_SPEAKER, 2);
        util.setCustomEqSetting(AudioEffectDevice.MONO_LINE, 1);
        assertEquals("bass", stored.getString("headset_effect", null));
        assertEquals("surround_wide", stored.getString("speaker_surround", null));
        assertEquals("bass", stored.getString("mono_eq", null));
        assertEquals(3, util.getAudioEffectSetting(AudioEffectDevice.STEREO_HEADSET));
        assertEquals(2, util.getCustomSurroundSetting(AudioEffectDevice.STEREO_SPEAKER));
        assertEquals(1, util.getCustomEqSetting(AudioEffectDevice.MONO_LINE));

        // Text that matches no item reads back as position 0, and so does a key that was never
        // written.
        stored.edit().putString("headset_effect", "loud").putString("speaker_surround", "loud")
                .putString("mono_eq", "loud").commit();
        assertEquals(0, util.getAudioEffectSetting(AudioEffectDevice.STEREO_HEADSET));
        assertEquals(0, util.getCustomSurroundSetting(AudioEffectDevice.STEREO_SPEAKER));
        assertEquals(0, util.getCustomEqSetting(AudioEffectDevice.MONO_LINE));
        assertEquals(0, util.getAudioEffectSetting(AudioEffectDevice.MONO_LINE));
        assertEquals(0, util.getCustomSurroundSetting(AudioEffectDevice.STEREO_HEADSET));
        assertEquals(0, util.getCustomEqSetting(AudioEffectDevice.STEREO_SPEAKER));
    }

    @Test
    public void outOfRangePositionsAndInvalidDevicesStoreAndSendNothing() {
        for (int device : new int[] {AudioEffectDevice.STEREO_HEADSET, AudioEffectDevice.MONO_LINE}) {
            // Effect positions run from 0 to 5, so -1 and 6 each lie one step past an end.
            for (int position : new int[] {-1, 6}) {
                util.setAudioEffectSetting(device, position);
                util.updateAudioParameter(device, position);
            }
            // Surround and equalizer positions run from 0 to 2.
            for (int position : new int[] {-1, 3}) {
                util.setCustomSurroundSetting(device, position);
                util.setCustomEqSetting(device, position);
                util.updateSurroundParameter(device, position);
                util.updateEqParameter(device, position);
            }
        }
        // DEVICE_INVALID and 3 are not known devices, so even position 0 is refused for them.
        for (int device : new int[] {AudioEffectDevice.DEVICE_INVALID, 3}) {
            util.setAudioEffectSetting(device, 0);
            util.setCustomSurroundSetting(device, 0);
            util.setCustomEqSetting(device, 0);
            util.updateAudioParameter(device, 0);
            util.updateSurroundParameter(device, 0);
            util.updateEqParameter(device, 0);
        }
        // Nothing at all was written, and none of the effect, surround or equalizer keys got a
        // parameter.
        assertTrue(stored.getAll().isEmpty());
        for (int keys : new int[] {R.array.audio_effect_keys, R.array.custom_surround_keys,
                R.array.custom_equalizer_keys}) {
            for (String key : app.getResources().getStringArray(keys)) {
                assertNull(key, shadowOf(audio).getParameter(key));
            }
        }
    }

    @Test
    public void monoDeviceStoresNoSurroundLevel() {
        // The mono device stores no surround level, while the same call on a stereo device does
        // store one.
        util.setCustomSurroundSetting(AudioEffectDevice.MONO_LINE, 1);
        assertFalse(stored.contains("mono_surround"));
        util.setCustomSurroundSetting(AudioEffectDevice.STEREO_HEADSET, 1);
        assertEquals("surround", stored.getString("headset_surround", null));
    }

    @Test
    public void outputInUsePicksTheDevice() {
        // With no routing flag set, the device in use is mono.
        assertEquals(AudioEffectDevice.MONO_LINE, AudioEffectDevice.getCurrentDeviceTypeInUse(app));
        // SCO alone still counts as mono; A2DP or a wired headset counts as the stereo headset.
        audio.setBluetoothScoOn(true);
        assertEquals(AudioEffectDevice.MONO_LINE, AudioEffectDevice.getCurrentDeviceTypeInUse(app));
        audio.setBluetoothA2dpOn(true);
        assertEquals(AudioEffectDevice.STEREO_HEADSET, AudioEffectDevice.getCurrentDeviceTypeInUse(app));
        audio.setBluetoothA2dpOn(false);
        audio.setWiredHeadsetOn(true);
        assertEquals(AudioEffectDevice.STEREO_HEADSET, AudioEffectDevice.getCurrentDeviceTypeInUse(app));
    }
}
