/*
 * Looks for a vendor settings screen where the user can let the app start in the background.
 * findIntent builds an explicit intent for each known package and activity pair in COMPONENTS, in
 * array order. It returns the first intent the package manager can resolve. Otherwise it tries one
 * data-addressed entry screen, and returns null when nothing on the device matches. Nothing is
 * started here; the caller decides whether to launch the intent.
 */
package app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Known vendor screens where the user allows an app to start in the background (auto-start).
 */
public class AutoStartIntents {

    /**
     * Each row is {package name, activity class name}. Order matters because findIntent returns
     * the first match, so an earlier row for the same package wins. For example, three rows share
     * one package, and the first of them that resolves is chosen.
     */
    public static final String[][] COMPONENTS = {
            {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"},
            {"com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"},
            {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"},
            {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"},
            {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"},
            {"com.htc.pitroad", "com.htc.pitroad.landingpage.activity.LandingPageActivity"}
    };

    // Returns the first auto-start screen this device can open, or null when it has none.
    public static Intent findIntent(Activity activity) {
        // Resolving before returning means the caller never gets an intent that would fail with
        // ActivityNotFoundException on this device.
        PackageManager packageManager = activity.getPackageManager();
        for (String[] component : COMPONENTS) {
            Intent intent = new Intent();
            // An explicit component is set, so resolution succeeds only if that exact activity is
            // installed.
            intent.setComponent(new ComponentName(component[0], component[1]));
            if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return intent;
            }
        }
        // This screen is tried last and separately because it is reached through a data URI as
        // well as a component, which the two-column table cannot express.
        Intent asus = new Intent();
        asus.setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"));
        asus.setData(Uri.parse("mobilemanager://function/entry/AutoStart"));
        if (packageManager.resolveActivity(asus, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            return asus;
        }
        return null;
    }
}
