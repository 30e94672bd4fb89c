/*
 * Starts the app as the home screen would and checks its two-entry launcher list; it also holds
 * the static helpers that the other screen tests import. The helpers form a chain: tap clicks a
 * list row and idles the main looper, open takes the activity the tap asked to start and builds it
 * from that very intent, and show idles again so queued work has run before any assertion.
 */
package com.motorola.android.audioeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioEffectMainTest {

    /** Starts the app's launcher activity from the launch intent, as the home screen does. */
    static AudioEffectMain launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.motorola.android.audioeffect");
        // Fails if the manifest's launcher entry points at another activity.
        assertEquals(AudioEffectMain.class.getName(), launcher.getComponent().getClassName());
        return show(Robolectric.buildActivity(AudioEffectMain.class, launcher).setup().get());
    }

    /** Taps the main screen's entry and starts the activity that it asked for. */
    static AudioEffectActivity open(AudioEffectMain main, String entry) {
        tap(main, entry);
        // Takes the next intent the main screen asked to start. The activity is built from that
        // intent, so whatever the intent carries decides which device the screen shows.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioEffectActivity.class.getName(), started.getComponent().getClassName());
        return show(Robolectric.buildActivity(AudioEffectActivity.class, started).setup().get());
    }

    static <T extends Activity> T show(T activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the row of the shown list that holds the preference with this key. */
    static void tap(PreferenceActivity activity, String key) {
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by preference key, not by title or position; an unknown key throws
            // AssertionError.
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                tap(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    static void tap(ListView list, int row) {
        ListAdapter rows = list.getAdapter();
        // performItemClick gets the row's view, position and id, the same arguments a real touch
        // supplies.
        list.performItemClick(rows.getView(row, null, list), row, rows.getItemId(row));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherShowsBothDevicesAndOpensTheirScreens() {
        AudioEffectMain main = launch();
        ListAdapter rows = main.getListView().getAdapter();
        assertEquals(2, rows.getCount());
        assertEquals("Headset", ((Preference) rows.getItem(0)).getTitle().toString());
        assertEquals("Phone speaker", ((Preference) rows.getItem(1)).getTitle().toString());

        AudioEffectActivity headset = open(main, "headset_settings");
        assertNotNull(headset.findPreference("headset_effects"));
        assertNotNull(headset.findPreference("surround_level"));
        assertNotNull(headset.findPreference("equalizer_mode"));

        AudioEffectActivity speaker = open(main, "speaker_settings");
        // The speaker screen has only the equalizer entry.
        assertNull(speaker.findPreference("headset_effects"));
        assertNull(speaker.findPreference("surround_level"));
        assertNotNull(speaker.findPreference("equalizer_mode"));
    }
}
