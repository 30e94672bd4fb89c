package com.motorola.android.audioeffect;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher_audio_effects=0x7f020000;
    }
    public static final class array {
        public static final int audio_effect_keys=0x7f050000;
        public static final int custom_equalizer_keys=0x7f050002;
        public static final int custom_surround_keys=0x7f050001;
        public static final int headset_audio_effects=0x7f050003;
        public static final int headset_audio_effects_ui=0x7f05000c;
        public static final int headset_eq=0x7f050009;
        public static final int headset_eq_ui=0x7f050012;
        public static final int headset_surround=0x7f050006;
        public static final int headset_surround_ui=0x7f05000f;
        public static final int mono_audio_effects=0x7f050005;
        public static final int mono_audio_effects_ui=0x7f05000e;
        public static final int mono_eq=0x7f05000b;
        public static final int mono_eq_ui=0x7f050014;
        public static final int mono_surround=0x7f050008;
        public static final int mono_surround_ui=0x7f050011;
        public static final int speaker_audio_effects=0x7f050004;
        public static final int speaker_audio_effects_ui=0x7f05000d;
        public static final int speaker_eq=0x7f05000a;
        public static final int speaker_eq_ui=0x7f050013;
        public static final int speaker_surround=0x7f050007;
        public static final int speaker_surround_ui=0x7f050010;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int custom_effect_title=0x7f060003;
        public static final int custom_settings=0x7f06001b;
        public static final int effect_bass=0x7f060009;
        public static final int effect_bass_high=0x7f06000b;
        public static final int effect_cancel=0x7f060005;
        public static final int effect_custom_effect_set=0x7f060010;
        public static final int effect_custom_word=0x7f06000d;
        public static final int effect_diag_cancel=0x7f060007;
        public static final int effect_diag_set=0x7f060006;
        public static final int effect_off=0x7f06000a;
        public static final int effect_save=0x7f060004;
        public static final int effect_setting_not_saved=0x7f06000f;
        public static final int effect_setting_saved=0x7f06000e;
        public static final int effect_surround=0x7f060008;
        public static final int effect_surround_wide=0x7f06000c;
        public static final int headset_device=0x7f060011;
        public static final int headset_device_summary=0x7f060012;
        public static final int mono_effects_settings_title=0x7f06001d;
        public static final int options=0x7f060001;
        public static final int select_effect=0x7f060002;
        public static final int select_effect_dialog=0x7f060015;
        public static final int select_effect_summary=0x7f060018;
        public static final int select_equalizer_mode=0x7f060017;
        public static final int select_equalizer_mode_summary=0x7f06001a;
        public static final int select_surround_level=0x7f060016;
        public static final int select_surround_level_summary=0x7f060019;
        public static final int speaker_device=0x7f060013;
        public static final int speaker_device_summary=0x7f060014;
        public static final int stereo_effects_settings_title=0x7f06001c;
    }
    public static final class xml {
        public static final int main=0x7f030000;
        public static final int mono_effect=0x7f030001;
        public static final int stereo_effect=0x7f030002;
    }
    public static final class raw {
        public static final int audio_sample=0x7f040000;
    }
}
