package privelin.watchphotoeditor.watch.util;

public class TextWidthUtils {

    private static String TAG = "CommonUtils";


    /** Calculates the display width: ASCII characters count half, others count one. */
    public static long measureWidth(CharSequence str) {
        double width = 0;
        for (int i = 0; i < str.length(); i++) {
            char tmp = str.charAt(i);
            // Only 0x01 to 0x7E count half. For example, "ab中" measures 0.5 + 0.5 + 1 = 2.
            if (tmp > 0x00 && tmp < 0x7F)
                width = width + 0.5;
            else
                width = width + 1;

        }
        // Rounds half up, so "abc" (1.5) gives 2.
        return Math.round(width);
    }
}
