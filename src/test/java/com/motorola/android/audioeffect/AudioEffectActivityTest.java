package com.motorola.android.audioeffect;

import static com.motorola.android.audioeffect.AudioEffectMainTest.launch;
import static com.motorola.android.audioeffect.AudioEffectMainTest.open;
import static com.motorola.android.audioeffect.AudioEffectMainTest.show;
import static com.motorola.android.audioeffect.AudioEffectMainTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AudioEffectActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences stored =
            app.getSharedPreferences("audio_effect_preference", Context.MODE_PRIVATE);

    private String sent(String key) {
        return shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getParameter(key);
    }

    /** Taps the screen's entry and returns the dialog that it shows. */
    private static AlertDialog dialog(AudioEffectActivity screen, String entry) {
        tap(screen, entry);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        show(dialog.getOwnerActivity());
    }

    private static void back(AlertDialog dialog) {
        dialog.onBackPressed();
        show(dialog.getOwnerActivity());
    }

    @Test
    public void effectDialogPreviewsSetsAndCancels() {
        stored.edit().putString("headset_surround", "surround_wide").putString("headset_eq", "bass").commit();
        AudioEffectActivity headset = open(launch(), "headset_settings");
        assertFalse(headset.findPreference("surround_level").isEnabled());

        AlertDialog effects = dialog(headset, "headset_effects");
        tap(effects.getListView(), 1);
        assertEquals("surround", sent("headset_audio_effect"));
        back(effects);
        assertEquals("off", sent("headset_audio_effect"));
        assertNull(stored.getString("headset_effect", null));

        effects = dialog(headset, "headset_effects");
        tap(effects.getListView(), 5);
        assertEquals("custom", sent("headset_audio_effect"));
        assertEquals("surround_wide", sent("headset_surround_level"));
        assertEquals("bass", sent("headset_equalizer_mode"));
        press(effects, DialogInterface.BUTTON_POSITIVE);
        assertEquals("custom", stored.getString("headset_effect", null));
        assertEquals(app.getString(R.string.effect_setting_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(headset.findPreference("surround_level").isEnabled());
        assertTrue(headset.findPreference("equalizer_mode").isEnabled());

        effects = dialog(headset, "headset_effects");
        tap(effects.getListView(), 3);
        assertEquals("bass", sent("headset_audio_effect"));
        press(effects, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("custom", sent("headset_audio_effect"));
        assertEquals("custom", stored.getString("headset_effect", null));
    }

    @Test
    public void surroundDialogPreviewsSetsAndCancels() {
        stored.edit().putString("headset_effect", "custom").commit();
        AudioEffectActivity headset = open(launch(), "headset_settings");

        AlertDialog surround = dialog(headset, "surround_level");
        tap(surround.getListView(), 2);
        assertEquals("surround_wide", sent("headset_surround_level"));
        press(surround, DialogInterface.BUTTON_POSITIVE);
        assertEquals("surround_wide", stored.getString("headset_surround", null));

        surround = dialog(headset, "surround_level");
        tap(surround.getListView(), 1);
        assertEquals("surround", sent("headset_surround_level"));
        press(surround, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("surround_wide", sent("headset_surround_level"));

        surround = dialog(headset, "surround_level");
        tap(surround.getListView(), 0);
        back(surround);
        assertEquals("surround_wide", sent("headset_surround_level"));
        assertEquals("surround_wide", stored.getString("headset_surround", null));
    }

    @Test
    public void speakerEqualizerDialogPreviewsSetsAndCancels() {
        AudioEffectActivity speaker = open(launch(), "speaker_settings");

        AlertDialog equalizer = dialog(speaker, "equalizer_mode");
        tap(equalizer.getListView(), 1);
        assertEquals("bass", sent("mono_equalizer_mode"));
        press(equalizer, DialogInterface.BUTTON_POSITIVE);
        assertEquals("bass", stored.getString("mono_eq", null));

        equalizer = dialog(speaker, "equalizer_mode");
        tap(equalizer.getListView(), 2);
        assertEquals("bass_high", sent("mono_equalizer_mode"));
        press(equalizer, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("bass", sent("mono_equalizer_mode"));

        equalizer = dialog(speaker, "equalizer_mode");
        tap(equalizer.getListView(), 0);
        back(equalizer);
        assertEquals("bass", sent("mono_equalizer_mode"));
        assertEquals("bass", stored.getString("mono_eq", null));
    }

    @Test
    public void restartedScreensShowTheSavedChoices() {
        AudioEffectActivity headset = open(launch(), "headset_settings");
        AlertDialog dialog = dialog(headset, "headset_effects");
        tap(dialog.getListView(), 5);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog = dialog(headset, "surround_level");
        tap(dialog.getListView(), 2);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog = dialog(headset, "equalizer_mode");
        tap(dialog.getListView(), 1);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        AudioEffectActivity speaker = open(launch(), "speaker_settings");
        dialog = dialog(speaker, "equalizer_mode");
        tap(dialog.getListView(), 2);
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        headset = open(launch(), "headset_settings");
        assertTrue(headset.findPreference("surround_level").isEnabled());
        assertTrue(headset.findPreference("equalizer_mode").isEnabled());
        assertEquals(5, checked(headset, "headset_effects"));
        assertEquals(2, checked(headset, "surround_level"));
        assertEquals(1, checked(headset, "equalizer_mode"));
        assertEquals(2, checked(open(launch(), "speaker_settings"), "equalizer_mode"));
    }

    /** The item checked when the entry's dialog opens; Back closes it again. */
    private static int checked(AudioEffectActivity screen, String entry) {
        AlertDialog dialog = dialog(screen, entry);
        int item = dialog.getListView().getCheckedItemPosition();
        back(dialog);
        return item;
    }
}
