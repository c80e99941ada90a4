/*
 * Holds mutable static fields that the screens read and write directly, with no copying or
 * locking. A value one screen sets, such as a photo or a saved path, is seen by the next screen in
 * the same process.
 */
package privelin.watchphotoeditor.watch;

import android.graphics.Bitmap;

/**
 * Settings and state shared by the screens. Each font path names a file in assets.
 */
public class AppConfig {
    public static String fontFolder = "fonts/";
    public static String fontFilePrefix = "font";
    public static String fontFileSuffix = ".ttf";
    public static int fontCount = 3;
    public static String fontAsset = "fonts/font1.ttf";
    public static String fontAssetPath = "fonts/font1.ttf";
    public static String filePrefix = "Watch";
    public static String fileSuffix = ".jpg";
    // Set by whoever opens TextActivity; null leaves the background empty.
    public static Bitmap editBitmap = null;
    public static Bitmap composedBitmap = null;
    /**
     * Set by a save to the file just written. DoneActivity decodes this path when it is created.
     */
    public static String lastSavedPath = null;
}
