/*
 * Static helpers with no state: one shows a short toast, and the other turns the clock into a
 * decimal string.
 */
package privelin.watchphotoeditor.watch;

import android.content.Context;
import android.widget.Toast;

public class Utils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Milliseconds since the epoch, so each saved file gets a new name. */
    public static String timestamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
