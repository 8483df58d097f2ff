package app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

public class GradientPalette {

    // Predefined color palettes
    public static String[] palettes = {"#fdcd00@#26231c",
            "#1c1b21@#ffffff",
            "#3D155F@#DF678C",
            "#4831D4@#CCF381",
            "#317773@#E2D1F9",
            "#121c37@#ffa937",
            "#79bbca@#39324b",
            "#ffadb1@#202f34",
            "#373a3c@#e3b94d",
            "#e38285@#fbfdea",
            "#eebb2c@#6c2c4e",
            "#170e35@#94daef",
            "#dfcbbb@#d42e37",
    };

    /**
     * Creates a vertical gradient drawable whose two ends are both parsed from the given color string.
     *
     * @param colorHex Hex color string used for both ends of the gradient.
     * @return GradientDrawable with a vertical gradient and no corner radius.
     */
    public static GradientDrawable createGradient(String colorHex) {
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.BOTTOM_TOP;
        int[] colors = new int[2];

        // Parse and populate the start and end colors
        colors[0] = parseColor(ensureHashPrefix(colorHex));
        colors[1] = parseColor(ensureHashPrefix(colorHex));

        // Pass the second color through HSV; brightness factor is 1, so it stays unchanged
        float[] hsv = new float[3];
        int color = colors[1];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 1f;
        color = Color.HSVToColor(hsv);
        colors[1] = color;

        // Create and return the gradient drawable
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, colors);
        gradientDrawable.setCornerRadius(0f);  // No rounded corners
        return gradientDrawable;
    }

    /**
     * Gets hex color string from a color resource, ignoring alpha.
     *
     * @param context The context for accessing resources.
     * @param color   The color resource ID.
     * @return A hex string like "#rrggbb".
     */
    public static String getColorHex(Context context, int color) {
        // Fetch the color value, mask out the alpha, convert to six hex digits
        return "#" + String.format("%06x", ContextCompat.getColor(context, color) & 0x00ffffff);
    }

    /**
     * Ensures the given hex color string starts with a '#' prefix.
     *
     * @param colorHex Hex color string.
     * @return Hex string with a '#' prefix.
     */
    public static String ensureHashPrefix(String colorHex) {
        // Checks for '#' anywhere in the string, not only at the start. A null argument throws
        // NullPointerException.
        return (!colorHex.contains("#")) ? ("#" + colorHex) : colorHex;
    }

    /**
     * Parses a hex string and returns the corresponding color as an int.
     *
     * @param colorHex The hex color string.
     * @return The color as an integer.
     */
    public static int parseColor(String colorHex) {
        // Repeating the prefix step is harmless, since strings already containing '#' are returned
        // unchanged. For example, "fdcd00" becomes "#fdcd00".
        colorHex = ensureHashPrefix(colorHex);
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as a
        // whole palette entry containing '@'.
        return Color.parseColor(colorHex);
    }
}
