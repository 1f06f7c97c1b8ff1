/*
 * Global mutable slot, null until some code assigns it before use.
 */
package app.editor.model;

import android.content.SharedPreferences;

public final class PreferenceHolder {
    public static SharedPreferences preferences;
}
