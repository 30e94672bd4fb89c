/*
 * Drives the per-device settings screens through the helpers that the launcher test also uses. It
 * checks that picking a dialog item previews that item in the audio system at once, that Set
 * stores the pick, and that Cancel or Back sends the stored value again. Each step reads the
 * shadow AudioManager's last parameter and the app's shared preferences, so the assertions see
 * exactly what the screen sent and saved. leaveAndReturn checks that an open dialog keeps what it
 * must restore across a stop and a restart. The surround and equalizer entries start disabled
 * until custom is stored, so several tests store custom first.
 */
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
import android.app.Instrumentation;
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
    /**
     * This is the same preference file the app writes, so tests can store choices before a screen
     * opens and read back what Set saved.
     */
    private final SharedPreferences stored =
            app.getSharedPreferences("audio_effect_preference", Context.MODE_PRIVATE);

    private String sent(String key) {
        // Gives the last value the screen passed to AudioManager for this key, as the Robolectric
        // shadow recorded it, or null if nothing was ever sent.
        return shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getParameter(key);
    }

    /** Taps the screen's entry and returns the dialog that it shows. */
    private static AlertDialog dialog(AudioEffectActivity screen, String entry) {
        tap(screen, entry);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Opens the entry's dialog and taps one of its items. */
    private static AlertDialog pick(AudioEffectActivity screen, String entry, int item) {
        AlertDialog dialog = dialog(screen, entry);
        tap(dialog.getListView(), item);
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        // Clicks the button, then idles the main looper so the click's handlers and any toast have
        // run before the caller asserts.
        dialog.getButton(button).performClick();
        show(dialog.getOwnerActivity());
    }

    private static void back(AlertDialog dialog) {
        dialog.onBackPressed();
        show(dialog.getOwnerActivity());
    }

    /** Leaves the screen for another app and comes back, with its dialog still showing. */
    private static void leaveAndReturn(AudioEffectActivity screen) {
        Instrumentation host = new Instrumentation();
        // Stop, restart and start is the order Android uses when the user comes back. The dialog
        // stays open, so a later press shows whether the screen still knows which value to
        // restore.
        host.callActivityOnStop(screen);
        host.callActivityOnRestart(screen);
        host.callActivityOnStart(screen);
    }

    /**
     * Previews and Sets item 2 of the entry's dialog, then previews item 1, leaves the app and
     * comes back, and presses Cancel, then previews item 0 and leaves by Back: the audio system
     * gets each preview, then item 2 back.
     */
    private void setThenCancelAndBack(AudioEffectActivity screen, String entry, String key,
            String storedKey, String... values) {
        // Item 2 is sent at once as a preview; only the positive button writes it to preferences.
        AlertDialog dialog = pick(screen, entry, 2);
        assertEquals(values[2], sent(key));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(values[2], stored.getString(storedKey, null));

        dialog = pick(screen, entry, 1);
        assertEquals(values[1], sent(key));
        leaveAndReturn(screen);
        // Cancel after coming back must still send the stored item 2 again, not leave item 1
        // applied.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(values[2], sent(key));

        dialog = pick(screen, entry, 0);
        assertEquals(values[0], sent(key));
        // Back acts like Cancel: item 2 is resent and the stored value stays unchanged.
        back(dialog);
        assertEquals(values[2], sent(key));
        assertEquals(values[2], stored.getString(storedKey, null));
    }

    @Test
    public void effectDialogPreviewsSetsAndCancels() {
        // Stores custom surround and equalizer values, so the test can check that picking custom
        // also sends them.
        stored.edit().putString("headset_surround", "surround_wide").putString("headset_eq", "bass").commit();
        AudioEffectActivity headset = open(launch(), "headset_settings");
        // No headset effect is stored yet, so the surround entry starts disabled.
        assertFalse(headset.findPreference("surround_level").isEnabled());

        // Item 1 previews surround. Back then sends off, the value used when nothing is stored,
        // and writes nothing.
        AlertDialog effects = pick(headset, "headset_effects", 1);
        assertEquals("surround", sent("headset_audio_effect"));
        back(effects);
        assertEquals("off", sent("headset_audio_effect"));
        assertNull(stored.getString("headset_effect", null));

        // Item 5 is custom, so the stored surround and equalizer values go out along with the
        // effect itself.
        effects = pick(headset, "headset_effects", 5);
        assertEquals("custom", sent("headset_audio_effect"));
        assertEquals("surround_wide", sent("headset_surround_level"));
        assertEquals("bass", sent("headset_equalizer_mode"));
        // Set pressed after a stop and restart must still save the pick and show the saved toast.
        leaveAndReturn(headset);
        press(effects, DialogInterface.BUTTON_POSITIVE);
        assertEquals("custom", stored.getString("headset_effect", null));
        assertEquals(app.getString(R.string.effect_setting_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(headset.findPreference("surround_level").isEnabled());
        assertTrue(headset.findPreference("equalizer_mode").isEnabled());

        // With custom stored, previewing bass and then cancelling must send custom again.
        effects = pick(headset, "headset_effects", 3);
        assertEquals("bass", sent("headset_audio_effect"));
        press(effects, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("custom", sent("headset_audio_effect"));
        assertEquals("custom", stored.getString("headset_effect", null));
    }

    @Test
    public void surroundDialogPreviewsSetsAndCancels() {
        // Stores custom first so the surround entry is enabled and its dialog can be opened.
        stored.edit().putString("headset_effect", "custom").commit();
        setThenCancelAndBack(open(launch(), "headset_settings"), "surround_level",
                "headset_surround_level", "headset_surround", "off", "surround", "surround_wide");
    }

    @Test
    public void speakerEqualizerDialogPreviewsSetsAndCancels() {
        // The speaker screen's equalizer is expected to use the mono parameter key and the mono
        // preference key.
        setThenCancelAndBack(open(launch(), "speaker_settings"), "equalizer_mode",
                "mono_equalizer_mode", "mono_eq", "off", "bass", "bass_high");
    }

    @Test
    public void restartedScreensShowTheSavedChoices() {
        // Sets custom, surround item 2 and equalizer item 1 on the headset, and equalizer item 2
        // on the speaker. The screens opened next are new instances and can only learn these picks
        // from storage.
        AudioEffectActivity headset = open(launch(), "headset_settings");
        press(pick(headset, "headset_effects", 5), DialogInterface.BUTTON_POSITIVE);
        press(pick(headset, "surround_level", 2), DialogInterface.BUTTON_POSITIVE);
        press(pick(headset, "equalizer_mode", 1), DialogInterface.BUTTON_POSITIVE);
        press(pick(open(launch(), "speaker_settings"), "equalizer_mode", 2),
                DialogInterface.BUTTON_POSITIVE);

        headset = open(launch(), "headset_settings");
        assertTrue(headset.findPreference("surround_level").isEnabled());
        assertTrue(headset.findPreference("equalizer_mode").isEnabled());
        // Stored text maps back to list positions: custom to 5, surround_wide to 2 and bass to 1.
        assertEquals(5, checked(headset, "headset_effects"));
        assertEquals(2, checked(headset, "surround_level"));
        assertEquals(1, checked(headset, "equalizer_mode"));
        assertEquals(2, checked(open(launch(), "speaker_settings"), "equalizer_mode"));
    }

    /** The item checked when the entry's dialog opens; Back closes it again. */
    private static int checked(AudioEffectActivity screen, String entry) {
        AlertDialog dialog = dialog(screen, entry);
        // Read this before Back, because Back closes the dialog and resends the stored value.
        int item = dialog.getListView().getCheckedItemPosition();
        back(dialog);
        return item;
    }
}
