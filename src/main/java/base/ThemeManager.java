package base;

import androidx.appcompat.app.AppCompatDelegate;

public class ThemeManager {
    public static void setNightMode(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }
}
