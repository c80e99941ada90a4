/*
 * A single test used as a launcher rather than a check. It builds TextActivity under Robolectric
 * with native graphics, draws the whole window into a bitmap and saves it as a PNG. Without
 * -Dphoto, AppConfig.editBitmap keeps whatever value it already has, which is null unless set.
 */
package privelin.watchphotoeditor.watch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part: opens the editor on the photo given as -Dphoto and writes a PNG of its window
 * to target/screen.png. Run by the README's start command, not by the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorStart {

    @Test
    public void start() throws Exception {
        String photo = System.getProperty("photo");
        if (photo != null) {
            // Must be set before the activity is built, since the editor takes its background from
            // this field when it is created.
            AppConfig.editBitmap = BitmapFactory.decodeFile(photo);
        }
        TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        // Sized from the decor view after setup. A window of zero width or height would make
        // createBitmap throw IllegalArgumentException.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, which must contain a target folder, or
        // opening the stream fails.
        File file = new File("target/screen.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(file);
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen written to " + file);
    }
}
