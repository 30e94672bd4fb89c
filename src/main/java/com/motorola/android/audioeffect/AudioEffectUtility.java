/*
 * Keeps the chosen audio effect, surround level and equalizer mode for each output device type,
 * and pushes them to the platform audio system. Each choice is saved in a private preferences file
 * as the text of an entry from a per-device resource string array. The getters map that text back
 * to a position, and the setters map a position to its text and commit it. The update methods only
 * send a key=value pair through AudioManager, taking the key from a key array.
 * updateAudioParameter reads the saved surround and EQ choices when the custom effect is picked,
 * and updateAllParameters reapplies every device type's saved effect.
 */
package com.motorola.android.audioeffect;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.Log;

public class AudioEffectUtility {

    private static final String TAG = "AudioEffectUtility";

    /**
     * Name of the private preferences file that every getter and setter opens; all state the class
     * keeps between calls lives there, not in fields.
     */
    private static final String PREFERENCE = "audio_effect_preference";

//---Preference keys
    private static final String PREF_EFFECT[] =
        {"headset_effect", "speaker_effect", "mono_effect"};
    private static final String PREF_SURROUND[] =
        {"headset_surround", "speaker_surround", "mono_surround"};
    private static final String PREF_EQ[] =
        {"headset_eq", "speaker_eq", "mono_eq"};

    /**
     * The three preference key arrays and these three resource arrays are parallel and are indexed
     * directly by deviceType in headset, speaker, mono order, so PREF_EQ[1] is the key that stores
     * a value taken from speaker_eq.
     */
    private static final int effectResources[] = {R.array.headset_audio_effects,
                                                  R.array.speaker_audio_effects,
                                                  R.array.mono_audio_effects};
    private static final int surroundResources[] = {R.array.headset_surround,
                                                  R.array.speaker_surround,
                                                  R.array.mono_surround};
    private static final int eqResources[] = {R.array.headset_eq,
                                                  R.array.speaker_eq,
                                                  R.array.mono_eq};


    /**
     * Used for preferences, resources and the audio service; the package-private constructor sets
     * it once.
     */
    private Context mContext = null;

    AudioEffectUtility(Context context){
        mContext = context;
    }


    /**
     * Retrieve Effect setting for given device type
     * @param deviceType i.e AudioEffectDevice.STEREO_HEADSET
     * @return int The index of the selected effect
     */
    public int getAudioEffectSetting(int deviceType){
        // 0 is returned for an invalid device, a missing preference and a saved value no longer in
        // the list alike, so callers cannot tell these apart from a real choice of the first
        // entry.
        int ret = 0;

        if (!AudioEffectDevice.isValidDeviceType(deviceType)){
            return ret;
        }

        SharedPreferences mypref = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        // The saved value is the entry's text, not its index, so the index is recovered by a
        // linear search; with a four-entry list whose third entry equals the saved string, the
        // loop returns 2.
        String[] effectList = mContext.getResources().getStringArray(effectResources[deviceType]);
        String setting = mypref.getString(PREF_EFFECT[deviceType], null);

        if (setting != null){
            for (int i = 0, count = effectList.length; i < count; i++){
                if (effectList[i].equals(setting)) {
                    return i;
                }
            }
        }

        return ret;
    }


    /**
     * Retrieve Custom surround setting for given device type
     * @param deviceType i.e AudioEffectDevice.STEREO_HEADSET
     * @return int The index of the selected effect
     */
    public int getCustomSurroundSetting(int deviceType){
        // Same text-to-position lookup as getAudioEffectSetting, run against the surround list; a
        // saved value absent from the current list falls back to 0.
        int ret = 0;

        if (!AudioEffectDevice.isValidDeviceType(deviceType)){
            return ret;
        }

        SharedPreferences mypref = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        String setting = mypref.getString(PREF_SURROUND[deviceType], null);
        String[] surroundList = mContext.getResources().getStringArray(surroundResources[deviceType]);
        if (setting != null){
            for (int i = 0, count = surroundList.length; i < count; i++){
                if (surroundList[i].equals(setting)) return i;
            }
        }

        return ret;
    }


    /**
     * Retrieve Custom EQ setting for given device type
     * @param deviceType i.e AudioEffectDevice.STEREO_HEADSET
     * @return int The index of the selected effect
     */
    public int getCustomEqSetting(int deviceType){
        // Same lookup against the device's EQ list, with the same fallback to 0.
        int ret = 0;

        if (!AudioEffectDevice.isValidDeviceType(deviceType)){
            return ret;
        }

        SharedPreferences mypref = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        String setting = mypref.getString(PREF_EQ[deviceType], null);
        String[] bassList = mContext.getResources().getStringArray(eqResources[deviceType]);

        if (setting != null){
            for (int i = 0, count = bassList.length; i < count; i++){
                if (bassList[i].equals(setting)) return i;
            }
        }

        return ret;
    }

    /**
     * Set the selected audio effect for given device type
     * @param deviceType i.e AudioEffectDevice.STEREO_HEADSET
     * @param position i.e given a list [0...n] where CUSTOM is the last
     */
    public void setAudioEffectSetting(int deviceType, int position){
        if (!AudioEffectDevice.isValidDeviceType(deviceType)){
            return;
        }

        String[] effectList = mContext.getResources().getStringArray(effectResources[deviceType]);
        // This range check guards the array access below; an out-of-range position is logged and
        // nothing is saved, so the previous setting stays in place.
        if ((position < 0) || (position >= effectList.length)){
            Log.v(TAG, "setAudioEffectSetting(position) - Array index out of bounds!! [" +
                    position + "]");
            return;
        }

        SharedPreferences mypref = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mypref.edit();
        // Because the entry's text is stored, a reordered list still reads back the same choice,
        // but a renamed entry reads back as position 0.
        editor.putString(PREF_EFFECT[deviceType], effectList[position]);
        // commit writes the change to storage before returning.
        editor.commit();

        Log.v(TAG, "Saved Effect Setting: " + PREF_EFFECT[deviceType] + " - " + effectList[position]);

    }

    /**
     * Set the selected surround setting for given device type
     * @param deviceType i.e AudioEffectDevice.STEREO_HEADSET
     * @param position i.e given a list [0...n] where CUSTOM is the last position
     */
    public void setCustomSurroundSetting(int deviceType, int position){
        // only the headset and speaker device types store a surround setting
        if ((AudioEffectDevice.STEREO_HEADSET == deviceType)
                || (AudioEffectDevice.STEREO_SPEAKER == deviceType)){
            // For any other device type the method returns without saving or logging, so
            // getCustomSurroundSetting keeps returning whatever was stored earlier, or 0.
            String[] surroundList = mContext.getResources().getStringArray(surroundResources[deviceType]);
            if ((position < 0) || (position >= surroundList.length)){
                Log.v(TAG, "setCustomSurroundSetting(position) - Array index out of bounds!! [" +
                        position + "]");
                return;
            }

            SharedPreferences mypref = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mypref.edit();
            editor.putString(PREF_SURROUND[deviceType], surroundList[position]);
            editor.commit();

            Log.v(TAG, "Saved Surround Setting: " + PREF_SURROUND[deviceType] + " - " + surroundList[position]);

        }
    }


    /**
     * Set the selected bass setting for given device type
     * @param deviceType i.e AudioEffectDevice.STEREO_HEADSET
     * @param position i.e given a list [0...n] where CUSTOM is the last position
     */
    public void setCustomEqSetting(int deviceType, int position){
        if (!AudioEffectDevice.isValidDeviceType(deviceType)){
            return;
        }

        // Validated the same way as the other setters, so a bad position leaves the saved EQ
        // unchanged.
        String[] eqList = mContext.getResources().getStringArray(eqResources[deviceType]);
        if ((position < 0) || (position >= eqList.length)){
            Log.v(TAG, "setCustomEqSetting(position) - Array index out of bounds!! [" +
                    position + "]");
            return;
        }

        SharedPreferences mypref = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mypref.edit();
        editor.putString(PREF_EQ[deviceType], eqList[position]);
        editor.commit();

        Log.v(TAG, "Saved Bass Setting: " + PREF_EQ[deviceType] + " - " + eqList[position]);

    }


    /**
     * Update the effect parameter; if position = CUSTOM, also update surround and bass parameters after it
     * @param deviceType
     * @param position
     */
    public void updateAudioParameter(int deviceType, int position){

        if (!AudioEffectDevice.isValidDeviceType(deviceType)){
            return;
        }

        // Both the effect list and the key list are checked before anything is sent, so any
        // out-of-range value sends nothing at all.
        String[] effectList = mContext.getResources().getStringArray(effectResources[deviceType]);
        if ((position < 0) || (position >= effectList.length)){
            Log.v(TAG, "updateAudioParameter(position) - Array index out of bounds!! [" +
                    position + "]");
            return;
        }

        // audio_effect_keys supplies the parameter name for each device type and is indexed by
        // deviceType like the other arrays.
        String[] keyList = mContext.getResources().getStringArray(R.array.audio_effect_keys);
        if ((deviceType < 0) || (deviceType >= keyList.length)){
            Log.v(TAG, "updateAudioParameter(deviceType) - Array index out of bounds!! [" +
                    deviceType + "]");
            return;
        }

        // The effect is sent first; for the custom entry the surround and EQ values follow it in
        // that order.
        invokeSetParameter(keyList[deviceType], effectList[position]);

        // Custom is detected by position alone: with a five-entry list, position 4 gives 4 + 1 ==
        // 5 and triggers the extra updates, while positions 0 to 3 send only the effect.
        if (position + 1 == effectList.length){ //the last item is CUSTOM
            // Surround and EQ come from saved preferences, not from arguments, so they must be
            // saved with the setters before this call to be sent; with nothing saved, the first
            // entry of each list is sent.
            updateSurroundParameter(deviceType, getCustomSurroundSetting(deviceType));
            updateEqParameter(deviceType, getCustomEqSetting(deviceType));
        }
    }

    /**
     * Sends the surround entry at position under the device's key from custom_surround_keys; it
     * saves nothing, so keeping the choice is left to setCustomSurroundSetting.
     */
    public void updateSurroundParameter(int deviceType, int position){
        if (!AudioEffectDevice.isValidDeviceType(deviceType)){
            return;
        }

        String[] surroundList = mContext.getResources().getStringArray(surroundResources[deviceType]);
        if ((position < 0) || (position >= surroundList.length)){
            Log.v(TAG, "updateSurroundParameter(position) - Array index out of bounds!! [" +
                    position + "]");
            return;
        }

        String[] keyList = mContext.getResources().getStringArray(R.array.custom_surround_keys);
        if ((deviceType < 0) || (deviceType >= keyList.length)){
            Log.v(TAG, "updateSurroundParameter(deviceType) - Array index out of bounds!! [" +
                    deviceType + "]");
            return;
        }

        invokeSetParameter(keyList[deviceType], surroundList[position]);
    }


    /**
     * Sends the EQ entry at position under the device's key from custom_equalizer_keys, with the
     * same checks as updateSurroundParameter and nothing saved.
     */
    public void updateEqParameter(int deviceType, int position){
        if (!AudioEffectDevice.isValidDeviceType(deviceType)){
            return;
        }

        String[] eqList = mContext.getResources().getStringArray(eqResources[deviceType]);
        if ((position < 0) || (position >= eqList.length)){
            Log.v(TAG, "updateEqParameter(position) - Array index out of bounds!! [" +
                    position + "]");
            return;
        }

        String[] keyList = mContext.getResources().getStringArray(R.array.custom_equalizer_keys);
        if ((deviceType < 0) || (deviceType >= keyList.length)){
            Log.v(TAG, "updateEqParameter(deviceType) - Array index out of bounds!! [" +
                    deviceType + "]");
            return;
        }

        invokeSetParameter(keyList[deviceType], eqList[position]);

    }

    /**
     * Sends one key=value pair, so key "k" and value "v" become "k=v;"; if the audio service is
     * unavailable, the update is dropped silently.
     */
    private void invokeSetParameter(String key, String value){
        AudioManager amgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (amgr != null)
        {
            Log.v(TAG, "Updating.. " + key + "=" + value);
            amgr.setParameters(key + "=" +  value + ";");
        }
    }

    /**
     * True only when position is the last index of the device's effect list; values such as -1 or
     * the list length give false rather than an error, as does an invalid device.
     */
    public boolean isCustomEffect(int deviceType, int position){
        if (!AudioEffectDevice.isValidDeviceType(deviceType)){
            return false;
        }

        boolean bRet = false;
        String[] effectList = mContext.getResources().getStringArray(effectResources[deviceType]);
        if (position + 1 == effectList.length){ //the last item is CUSTOM
            bRet = true;
        }

        return bRet;
    }


    /**
     * Reapplies the saved effect of each device type from STEREO_HEADSET through MONO_LINE, plus
     * surround and EQ where that effect is custom.
     */
    public void updateAllParameters(){
        // device types: headset, speaker, mono
        for (int i = AudioEffectDevice.STEREO_HEADSET; i <= AudioEffectDevice.MONO_LINE; i++){
            // A device type with nothing saved gets position 0, so its first effect entry is sent.
            updateAudioParameter(i, getAudioEffectSetting(i));
        }

    }

}
