/*
 * Keeps boolean flags in one private SharedPreferences file named app_pref, including the how-to
 * dialog flag under dialog_how_to. Writes use commit, so they reach disk before the method
 * returns.
 */
package com.alpha.statusdownloader.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private SharedPreferences.Editor editor;
    private static SharedPreferences prefs;

    public AppPreferences(Context context) {
        // The handle is static, so it is loaded once from the first context and then shared by
        // every instance.
        if (prefs == null) {
            prefs = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        }
    }

    public void saveBoolean(String key, boolean value) {
        editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean isHowToShown() {
        return prefs.getBoolean("dialog_how_to", false);
    }

    public boolean getFlag(String key) {
        return prefs.getBoolean(key,false);
    }

    public void markHowToShown() {
        editor = prefs.edit();
        editor.putBoolean("dialog_how_to", true);
        editor.commit();
    }
}
