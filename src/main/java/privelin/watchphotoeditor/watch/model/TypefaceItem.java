/*
 * Pairs a typeface with its display name, initially null and empty.
 */
package privelin.watchphotoeditor.watch.model;

import android.graphics.Typeface;

public class TypefaceItem {
    public Typeface typeface = null;
    public String name = "";
}
