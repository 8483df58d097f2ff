package app.util2;

public class PaddingHelper {
    public static String pad(String prefix, int n) {
        return prefix + n;
    }
}
