// Stand-in for the flutter_background_service plugin's Config (a Flutter plugin that no registry
// serves): its settings, kept in SharedPreferences.
package id.flutter.flutter_background_service;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {
    private final SharedPreferences preferences;

    public Config(Context context) {
        preferences = context.getSharedPreferences("id.flutter.background_service", Context.MODE_PRIVATE);
    }

    public void setManuallyStopped(boolean value) {
        preferences.edit().putBoolean("is_manually_stopped", value).apply();
    }
}
