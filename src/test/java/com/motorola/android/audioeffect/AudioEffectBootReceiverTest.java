/*
 * Stores a custom headset setting, delivers the boot broadcast and checks that every device's
 * parameters are sent from storage, with off for devices that have nothing stored.
 */
package com.motorola.android.audioeffect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioEffectBootReceiverTest {

    @Test
    public void bootReappliesTheSavedEffects() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("audio_effect_preference", Context.MODE_PRIVATE).edit()
                .putString("headset_effect", "custom").putString("headset_surround", "surround")
                .putString("headset_eq", "bass_high").commit();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast reaches the receiver only when the main looper runs its queued work.
        shadowOf(Looper.getMainLooper()).idle();

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals("custom", shadowOf(audio).getParameter("headset_audio_effect"));
        assertEquals("surround", shadowOf(audio).getParameter("headset_surround_level"));
        assertEquals("bass_high", shadowOf(audio).getParameter("headset_equalizer_mode"));
        // Speaker and mono have no stored effect, so they get off rather than being skipped.
        assertEquals("off", shadowOf(audio).getParameter("speaker_audio_effect"));
        assertEquals("off", shadowOf(audio).getParameter("mono_audio_effect"));
    }
}
