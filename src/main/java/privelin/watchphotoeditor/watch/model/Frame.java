/*
 * Holds a single frame image as a bitmap, null until assigned.
 */
package privelin.watchphotoeditor.watch.model;

import android.graphics.Bitmap;

public class Frame {
    public Bitmap bitmap = null;
}
