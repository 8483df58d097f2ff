/*
 * Static helpers used across the app's screens: text and time formatting, HTML wrapping for web
 * views, store, share, email and link intents, toasts, progress and loading dialogs, vibration
 * feedback and a connectivity check. The largest path is the rating flow: showRatingDialogIfNeeded
 * checks MainActivity.canShowRating and the network, then showRatingDialog builds the dialog,
 * clears that flag and wires three buttons that open the store page, collect feedback behind the
 * shared loadingDialog, or postpone. Most helpers catch exceptions and log them through
 * logException, so a failure ends in a log line and a default return value instead of a crash.
 * encodedKey is read and replaced by AppPrefs.decodeStoredKey.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.core.content.res.ResourcesCompat;

import com.fuzzproductions.ratingbar.RatingBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;

public class Utils {

    public static int delayMs = 500;
    /**
     * Shared across rating-feedback submissions: showLoadingDialog creates it on first use, and
     * later calls reuse and hide the same instance.
     */
    public static Dialog loadingDialog;
    /**
     * Base64 text that AppPrefs.decodeStoredKey replaces with its decoded form unless its length
     * is already 16.
     */
    public static String encodedKey = "Z3ZhcHBzZ3ZhcHBzMTIzNA==";

    /**
     * Rounds raw down to a multiple of 3 by integer division, then adds 15: raw 7 gives 6 + 15 =
     * 21, and raw 0 to 2 give 15. Negative input rounds toward zero, so -4 gives -3 + 15 = 12.
     */
    public static float snapSize(int raw) {
        try {
            int snapValue = (raw / 3) * 3;
            snapValue += 15;
            int result = (snapValue == 15) ? 15 : snapValue;
            return result;
        } catch (Exception e) {
            logException(e);
        }
        return 15;
    }

    /**
     * Integer division drops the last digit before scaling: 470 becomes 47 and then 4.7, shown as
     * "4.7", while 47 becomes 4, shown as "0.4". The decimal separator follows the default locale.
     */
    public static String formatRating(int rating){
        try {
            int tempRating = rating / 10;
            float floatRating = ((float) tempRating) / 10;
            return String.format("%.1f", floatRating);
        } catch(Exception e){
            logException(e);
        }
        return "1.0";
    }

    /**
     * Prepends a style block that loads a font from the app assets and applies size, colours, line
     * height and justified text to the body. It then adds <body> and </body> only when the html
     * lacks them; both checks are case-insensitive, and the closing check matches "</body" without
     * the bracket. A font size of 16 is written as "16.0px" because the float is concatenated.
     */
    public static String wrapHtml(String html, float fontSize, String backgroundColor, String textColor) {
        String openBody = "<body>";
        boolean addOpenBody = !html.toLowerCase().contains("<body>");
        boolean addCloseBody = !html.toLowerCase().contains("</body");
        try {
            return "<style type=\"text/css\">@font-face {font-family: CustomFont;src: url(\"file:///android_asset/fonts/limerock.ttf\")}body {font-family: CustomFont; text-align: justify; line-height: 25px; font-size: "
                    + fontSize + "px; background-color: " + backgroundColor + "; color: " + textColor + ";}</style>"
                    + (addOpenBody ? openBody : "") + html + (addCloseBody ? "</body>" : "");
        } catch (Exception e) {
            logException(e);
            return addOpenBody + html + addCloseBody;
        }
    }

    /**
     * Parses 24-hour "HH:mm" and prints 12-hour "hh:mm a", so "14:05" becomes "02:05 PM", with the
     * AM/PM marker taken from the default locale. Null or unparsable input returns an empty
     * string. Parsing is lenient by default, so "25:00" rolls over to "01:00 AM".
     */
    public static String formatTime12Hour(String time) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
        if (time != null) {
            try {
                return outputFormat.format(inputFormat.parse(time));
            } catch (Exception e) {
                logException(e);
            }
        }
        return "";
    }

    /**
     * Every event carries the calling class under "ACTIVITY" plus one caller-chosen parameter; a
     * null analytics instance makes the call a no-op.
     */
    public static void logEvent(FirebaseAnalytics firebaseAnalytics,
                                String className, String eventType, String paramName, String paramValue) {
        try {
            Bundle tapparam = new Bundle();
            tapparam.putString("ACTIVITY", className);
            tapparam.putString(paramName, paramValue);
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent(eventType, tapparam);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Writes the flag through the shared AppPrefs editor and commits at once; a null prefs does
     * nothing.
     */
    public static void setRatingDone(AppPrefs prefs) {
        if (prefs != null) {
            try {
                prefs.editor.putBoolean("KEY_APP_RATING", true);
                prefs.editor.commit();
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    /**
     * Vibrates for 25 ms unless the vibrate setting is off. The setting is read from the default
     * shared preferences, not from the AppPrefs file, and a missing setting counts as on.
     */
    public static void vibrateLong(Context context) {
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isVibrate = sharedPref.getBoolean(context.getString(R.string.key_vibrate), true);
            if (isVibrate) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(25);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Same setting check as vibrateLong, with a 5 ms pulse used for button taps.
     */
    public static void vibrateShort(Context context) {
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isVibrate = sharedPref.getBoolean(context.getString(R.string.key_vibrate), true);
            if (isVibrate) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(5);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * True when a permission request was answered and every permission in it was granted; a
     * cancelled request has no results.
     */
    public static boolean allGranted(int[] grantResults) {
        boolean granted = grantResults.length > 0;
        // &= does not short-circuit, so every result is visited, and one denial keeps the result
        // false: {GRANTED, DENIED} gives false. An empty array stays false from the length check.
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        return granted;
    }

    /**
     * Most catch blocks in this class and in AppPrefs route here, logging at error level under one
     * tag with the stack trace.
     */
    public static void logException(Exception e) {
        Log.e("Attitude_quotes", "Exception: ", e);
    }

    /**
     * Pads single digits with a leading zero for clock display: 7 gives "07" and 12 gives "12". A
     * negative number also gets the prefix, so -3 gives "0-3".
     */
    public static String formatTwoDigits(int number) {
        if (number >= 10) {
            return String.valueOf(number);
        } else {
            return "0" + number;
        }
    }

    /**
     * If the window token is gone, show fails with BadTokenException, which is logged; the dialog
     * is still configured and returned without being shown.
     */
    public static ProgressDialog createProgressDialog(Context context){
        ProgressDialog pDialog = new ProgressDialog(context);
        // Show ProgressDialog
        try {
            pDialog.show();
        }catch (WindowManager.BadTokenException e){
            logException(e);
        }
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The content view is set after show because ProgressDialog installs its own layout when
        // first shown, and that layout would overwrite an earlier setContentView.
        pDialog.setContentView(R.layout.my_progress);
        return pDialog;
    }

    /**
     * Null or empty input gives an empty SpannableString. API 24 and later take the mode flag;
     * older releases use the single-argument call.
     */
    public static Spanned htmlToSpanned(String html) {
        if (!TextUtils.isEmpty(html)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
                } else {
                    return Html.fromHtml(html);
                }
        } else {
            return new SpannableString("");
        }
    }

    /**
     * Background "3" maps to backgrounds/3.jpg under the asset folder URI; the name is not checked
     * against the assets.
     */
    public static Uri assetBackgroundUri(String backgroundNo) {
        return Uri.parse("file:///android_asset/backgrounds/" + backgroundNo + ".jpg");
    }

    /**
     * Image 5 maps to the asset-relative path category_images/category_5.jpg.
     */
    public static String categoryImagePath(int imageNo) {
        try {
            return "category_images/category_" + imageNo + ".jpg";
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The base comes from the app.content.url system property, or a built-in default when it is
     * unset. trim runs on the joined string, so it removes only leading whitespace of the base and
     * trailing whitespace of imagePath.
     */
    public static String buildImageUrl(String imagePath) {
        String url = System.getProperty("app.content.url", "https://assets.example/") + imagePath;
        return url.trim();
    }

    /**
     * Opens a store search for the publisher named by AppState.appName. If that launch throws for
     * any reason, the web developer page opens instead; that fallback launch sits outside the try,
     * so its own failure reaches the caller.
     */
    public static void openPublisherPage(Context context) {
        String url = "market://search?q=pub:" + AppState.appName;
        Intent openStore = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(openStore);
        } catch (Exception e) {
            Intent openStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Sample Studio"));
            context.startActivity(openStoreIntent);
            logException(e);
        }
    }

    /**
     * Only ActivityNotFoundException, raised when no app handles the market scheme, switches to
     * the web details page; other exceptions reach the caller.
     */
    public static void openAppPage(Context context, String packageName) {
        Intent openStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            context.startActivity(openStore);
        } catch (ActivityNotFoundException e) {
            logException(e);
            Intent openStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(openStoreIntent);
        }
    }

    public static void sendFeedbackEmail(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = pInfo.versionName;
            String email = context.getResources().getString(R.string.email_developer);
            String subject = "Feedback for " + context.getResources().getString(R.string.app_name);
            // Leading blank lines leave room for the user's own text above the device details.
            String message = "\n\n\n\n----------------------------------"
                    + "\nPlease keep the following information:"
                    + "\n----------------------------------"
                    + "\n App Version: " + versionName
                    + "\n OS version: " + Build.VERSION.RELEASE
                    + "\n Device Brand: " + Build.BRAND
                    + "\n Device Model: " + Build.MODEL
                    + "\n Device Manufacturer: " + Build.MANUFACTURER;
            // The SEND intent carries the address, subject and body, while the SENDTO mailto
            // selector limits the chooser to email apps.
            Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
            selectorIntent.setData(Uri.parse("mailto:"));
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, message);
            emailIntent.setSelector(selectorIntent);
            context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
        } catch (Exception e) {
            // Any failure, including a package lookup error, ends in the generic error toast.
            Utils.showToast(context,
                    context.getString(R.string.error_msg), Toast.LENGTH_LONG);
            logException(e);
        }
    }

    /**
     * Null gives false, and non-activity contexts such as the application context count as alive.
     * An activity counts as alive only while it is neither destroyed nor finishing.
     */
    public static boolean isActivityAlive(Context context){
        if(context == null)return false;
        try {
            if(context instanceof Activity) {
                Activity activity = ((Activity) context);
                if (activity.isDestroyed() || activity.isFinishing()){
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e){
            logException(e);
        }
        return false;
    }

    /**
     * Null or empty urls are ignored silently. A url that URLUtil rejects, or a launch that
     * throws, shows the generic error toast instead, without logging.
     */
    public static void openUrl(Context context, String url) {
        try {
            if (url != null && !url.isEmpty()) {
                if (URLUtil.isValidUrl(url)) {
                    Uri webpage = Uri.parse(url);
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                    context.startActivity(webIntent);
                } else {
                    Utils.showToast(context,
                            context.getString(R.string.error_msg), Toast.LENGTH_LONG);
                }
            }
        } catch (Exception e) {
            Utils.showToast(context,
                    context.getString(R.string.error_msg), Toast.LENGTH_LONG);
        }
    }

    /**
     * Lines are appended without their separators, so "a\nb" becomes "ab". The reader uses the
     * platform default charset. An IOException mid-read returns what was read so far, and closing
     * the reader also closes the stream.
     */
    public static String readStream(InputStream is) {
        StringBuffer sb = new StringBuffer();

        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            String read;

            while ((read = br.readLine()) != null) {
                sb.append(read);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    /**
     * Returns the dialog it used so the caller can keep it for the next call. It creates one when
     * given null, rebuilds the layout and message on every call, and shows the dialog only when
     * isLoading is set, it is not yet showing and the activity is not finishing; with isLoading
     * false it is dismissed. An empty message falls back to the default loading text. A null
     * message throws, which is logged, and the dialog is returned without being shown.
     */
    public static Dialog showLoadingDialog(Activity activity, Dialog dialog, boolean isLoading, String loadingMessage) {
        try {
            if (dialog == null) {
                dialog = new Dialog(activity);
            }
            if (!isLoading) {
                dialog.dismiss();
            }
            String loadingMsg = activity.getResources().getString(R.string.loading_please_wait);
            if (!loadingMessage.isEmpty()) {
                loadingMsg = loadingMessage;
            }
            dialog.setContentView(R.layout.dialog_progress);
            dialog.setCancelable(false);
            TextView progressMessage = dialog.findViewById(R.id.loading_msg);
            progressMessage.setText(loadingMsg);
            if (isLoading && !dialog.isShowing() && !activity.isFinishing()) {
                dialog.show();
            } else if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        return dialog;
    }

    public static void shareApp(Context context) {
        try {
            // An empty subject line in the chooser is avoided by setting both subject and text;
            // the message embeds the store link built from this package name.
            Utils.showToast(context,
                    context.getString(R.string.share_waiting_msg), Toast.LENGTH_SHORT);
            String from = context.getString(R.string.app_name) + " App in town!";
            String appUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            String message = "Hi! Take a look at this amazing app " + context.getResources().getString(R.string.app_name) + ". It's a great app and Its free!! You should get it too.\n\n" + appUrl;
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, from);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
            context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_via)));
        } catch (Exception e) {
            // Any failure shows the email_not_found string rather than the generic error.
            Utils.showToast(context,
                    context.getString(R.string.email_not_found), Toast.LENGTH_SHORT);
            logException(e);
        }
    }


    /**
     * The anonymous listeners below can only capture final variables yet must update the rating,
     * so it lives in a one-element array. It starts at 5.0, so tapping rate without touching the
     * bar takes the store path.
     */
    public static void showRatingDialog(final Activity activity, final AppPrefs prefs, final ProgressDialog dialog,
                                         final FirebaseAnalytics firebaseAnalytics) {
        try {
            final Resources resources = activity.getResources();
            final float[] rating = new float[1];
            rating[0] = 5.0f;
            final Dialog ratingDialog = new Dialog(activity);
            ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ratingDialog.setContentView(R.layout.dialog_rating);
            Window window = ratingDialog.getWindow();
            window.getAttributes().windowAnimations = R.style.popup_window_animation;
            window.setBackgroundDrawableResource(R.color.dialog_bg);
            final String packageName = activity.getPackageName();

            final Button ratingNotNow = (MaterialButton) ratingDialog
                    .findViewById(R.id.rating_notnow);
            ratingNotNow.setVisibility(View.VISIBLE);
            final EditText feedbackEditext = ratingDialog.findViewById(R.id.feedback_editext_id);
            final TextView titleText = ratingDialog.findViewById(R.id.title_txt);
            titleText.setText("Like our App ?");
            final TextView messageText = ratingDialog.findViewById(R.id.title_msg);
            final LinearLayout feedbackLayout = ratingDialog.findViewById(R.id.feedback_layout);
            final LinearLayout feedbackLayoutSubmit = ratingDialog.findViewById(R.id.feeback_layout_submit);
            final LinearLayout rateButtonLayout = ratingDialog.findViewById(R.id.rate_submit_layout);
            final AppCompatImageView emoji = ratingDialog.findViewById(R.id.emoji);

            final Button ratingFeedbackSubmit = (MaterialButton)
                    ratingDialog.findViewById(R.id.rating_feedback_submit);
            final TextView textPleaseTellId = ratingDialog.findViewById(R.id.text_please_tell_id);
            final MaterialButton rateButton = (MaterialButton) ratingDialog.findViewById(R.id.rate_button_id);
            RatingBar ratingBar = ratingDialog.findViewById(R.id.ratingBar);

            RatingBar.OnRatingBarChangeListener ratingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(float rate) {
                    rating[0] = rate;
                }
            };

            ratingBar.setOnRatingBarChangeListener(ratingBarChangeListener);

            rateButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Utils.vibrateShort(activity);
                    // low ratings open the feedback form instead of the store page
                    if (rating[0] <= 3.0f) {
                        // For 3.0 or below, the dialog turns into the feedback form in place: the
                        // rate button hides, the submit row appears and the bar is disabled so the
                        // rating cannot change afterwards.
                        titleText.setText(resources.getString(R.string.feedback_txt1));
                        String text2 = String.format(resources.getString(R.string.feedback_txt2), resources.getString(R.string.app_name));
                        messageText.setText(text2);
                        messageText.setGravity(Gravity.CENTER);
                        titleText.setTextColor(activity.getResources().getColor(R.color.rating_color1));
                        textPleaseTellId.setVisibility(View.VISIBLE);
                        feedbackLayout.setVisibility(View.VISIBLE);
                        feedbackLayout.setVisibility(View.VISIBLE);
                        feedbackLayoutSubmit.setVisibility(View.VISIBLE);
                        rateButton.setVisibility(View.GONE);
                        ((RatingBar) ratingDialog.findViewById(R.id.ratingBar)).setClickable(false);
                        ((RatingBar) ratingDialog.findViewById(R.id.ratingBar)).setEnabled(false);

                    } else {
                        // Above 3.0 the store page opens, the dialog closes after one second, the
                        // KEY_APP_RATING flag is set and a thank-you toast and event follow.
                        Utils.openAppPage(activity, packageName);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                ratingDialog.dismiss();
                            }
                        }, 1000);
                        Utils.setRatingDone(prefs);
                        Utils.showToast(activity, resources.getString(R.string.thankyou_toast), Toast.LENGTH_LONG);
                        Utils.logEvent(firebaseAnalytics, "Utils", "EVENT", "RATING_TAP", "TRUE");
                    }
                    // Each of the three buttons counts as a user action in AppState.
                    AppState.incrementActionCount();
                }
            });
            ratingFeedbackSubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Utils.vibrateShort(activity);
                    String feedback = feedbackEditext.getText().toString();
                    // The loading dialog is kept in the static loadingDialog so the delayed task
                    // can hide the same instance two seconds later, together with the caller's
                    // progress dialog.
                    loadingDialog = Utils.showLoadingDialog(activity, loadingDialog, true, resources.getString(R.string.rating_submit_toast));
                    setRatingDone(prefs);
                    ratingDialog.dismiss();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Utils.showLoadingDialog(activity, loadingDialog, false, "");
                            dismissSafely(dialog);
                        }
                    }, 2000);
                    Utils.logEvent(firebaseAnalytics, "Utils", "EVENT", "RATING_TAP", "LOW");
                    AppState.incrementActionCount();
                }
            });
            ratingNotNow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Utils.vibrateShort(activity);
                    ratingDialog.dismiss();
                    Utils.logEvent(firebaseAnalytics, "Utils", "EVENT", "RATING_TAP", "LATER");
                    AppState.incrementActionCount();
                }
            });
            // Only when the host activity's simple class name matches MainActivity can back or
            // outside taps dismiss the dialog; elsewhere the user must pick a button.
            boolean toBeCancelable = true;
            if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
                toBeCancelable = true;
            } else {
                toBeCancelable = false;
            }
            ratingDialog.setCancelable(toBeCancelable);
            ratingDialog.show();
            // Clearing the flag after showing stops showRatingDialogIfNeeded from opening the
            // dialog again while it stays false.
            MainActivity.canShowRating = false;

        } catch (Exception e) {
            logException(e);
        }
    }


    /**
     * Shows the rating dialog only while MainActivity.canShowRating is set and a network is
     * available. On MainActivity it opens at once; on other activities it opens after 500 ms.
     */
    public static void showRatingDialogIfNeeded(final Activity activity, final AppPrefs prefs,
                                                 final ProgressDialog dialog,
                                                 final FirebaseAnalytics firebaseAnalytics) {
        try {
            if (MainActivity.canShowRating) {
                if (isNetworkAvailable(activity)) {
                    if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
                        showRatingDialog(activity, prefs, dialog, firebaseAnalytics);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                showRatingDialog(activity, prefs, dialog, firebaseAnalytics);
                            }
                        }, 500);
                    }
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }


    /**
     * Null or hidden dialogs are skipped; a dismiss that throws is logged, not rethrown.
     */
    public static void dismissSafely(ProgressDialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * On API 23 and later a network counts only if the active one reports a Wi-Fi, cellular,
     * Ethernet or Bluetooth transport, so a network with none of these gives false. Older releases
     * ask whether the active NetworkInfo is connected. Any exception gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                Network network = connManager.getActiveNetwork();
                if (network == null)
                    return false;
                NetworkCapabilities capabilities = connManager.getNetworkCapabilities(network);
                if (capabilities != null &&
                        (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))) {
                    return true;
                }
                else {
                    return false;
                }
            } else {
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sets the app font on the toast's message view before showing it. If the toast has no view or
     * no message view, the exception is logged and the toast is not shown.
     */
    public static void showToast(Context context, String msg, int duration){
        try {
            Toast toast = Toast.makeText(context, msg, duration);
            TextView v = toast.getView().findViewById(android.R.id.message);
            v.setTypeface(ResourcesCompat.getFont(context, R.font.custom));
            toast.show();
        } catch(Exception e){
            logException(e);
        }
    }

    /**
     * Shows the generic error message on the given view.
     */
    public static void showLoadError(View view) {
        try {
            // Any failure building the snackbar, such as a view with no suitable parent, is logged
            // and nothing is shown.
            Snackbar.make(view, view.getContext().getString(R.string.error_msg), Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
            logException(e);
        }
    }

}
