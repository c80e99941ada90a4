/*
 * Robolectric tests of the three list adapters, run with native graphics so that bitmaps keep
 * their real sizes. MyWorkAdapter is fed PNGs written to the emulated external storage, plus a
 * path with no file. FrameAdapter and FrameDrawableAdapter share one list of Frame bitmaps; one
 * adapter shows each bitmap as the image content, the other as its background. Each item has its
 * own width, so every assertion can tell which image a row shows. Rows are passed back as
 * convertView to check that a recycled view is rebound.
 */
package privelin.watchphotoeditor.watch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import privelin.watchphotoeditor.watch.adapter.FrameAdapter;
import privelin.watchphotoeditor.watch.adapter.FrameDrawableAdapter;
import privelin.watchphotoeditor.watch.model.Frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdaptersTest {
    /**
     * JUnit creates a new instance for each test, so every test gets a freshly set-up activity to
     * use as the context, and a ListView to pass as the parent.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ListView parent = new ListView(activity);

    /**
     * Writes a blank PNG, width by 4, at the external storage root and returns its path. The width
     * later identifies which file a row is showing.
     */
    private static String writePng(String name, int width) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /**
     * The cast also checks that the row shows a BitmapDrawable; any other drawable type fails the
     * test with ClassCastException.
     */
    private static Bitmap bitmapOf(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    @Test
    public void myWorkRowsShowEachPathsImage() throws Exception {
        String[] paths = {writePng("a.png", 3), writePng("b.png", 6), "/no/such/file.png"};
        // The second array is empty, yet the count is 3, so getCount follows the paths array.
        MyWorkAdapter adapter = new MyWorkAdapter(activity, paths, new String[0]);
        assertEquals(3, adapter.getCount());
        View row = adapter.getView(0, null, parent);
        ImageView image = (ImageView) row.findViewById(R.id.mywork_row_image);
        assertEquals(3, bitmapOf(image.getDrawable()).getWidth());
        // Passing the row back as convertView must return that same view, rebound to the new
        // image. image still points into it.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals(6, bitmapOf(image.getDrawable()).getWidth());
        adapter.getView(2, row, parent);
        // The missing file still yields a BitmapDrawable, but one whose bitmap is null, so no
        // image from row 1 is left behind.
        assertNull(bitmapOf(image.getDrawable()));
    }

    /**
     * Builds a Frame whose only set field is a bitmap, width by 2.
     */
    private static Frame frame(int width) {
        Frame frame = new Frame();
        frame.bitmap = Bitmap.createBitmap(width, 2, Bitmap.Config.ARGB_8888);
        return frame;
    }

    @Test
    public void frameRowsShowEachFrameAsContentOrBackground() {
        // A mutable list shared by both adapters, so the later add shows whether they see changes
        // made to it.
        ArrayList<Frame> frames = new ArrayList<Frame>(Arrays.asList(frame(2), frame(5)));
        FrameAdapter content = new FrameAdapter(activity, R.layout.frames_row, frames);
        FrameDrawableAdapter background = new FrameDrawableAdapter(activity, R.layout.frames_row, frames);
        View contentRow = content.getView(0, null, parent);
        View backgroundRow = background.getView(0, null, parent);
        ImageView contentImage = (ImageView) contentRow.findViewById(R.id.frames_row_image);
        ImageView backgroundImage = (ImageView) backgroundRow.findViewById(R.id.frames_row_image);
        assertSame(frames.get(0).bitmap, bitmapOf(contentImage.getDrawable()));
        // The very same bitmap object is expected as the content of one row and the background of
        // the other.
        assertSame(frames.get(0).bitmap, bitmapOf(backgroundImage.getBackground()));

        frames.add(frame(7));
        // After the add, each adapter is notified, and both counts must then be 3.
        for (BaseAdapter adapter : Arrays.<BaseAdapter>asList(content, background)) {
            adapter.notifyDataSetChanged();
            assertEquals(3, adapter.getCount());
        }
        // Recycled rows are rebound again, now to the new third frame, whose width is 7.
        content.getView(2, contentRow, parent);
        background.getView(2, backgroundRow, parent);
        assertSame(frames.get(2).bitmap, bitmapOf(contentImage.getDrawable()));
        assertSame(frames.get(2).bitmap, bitmapOf(backgroundImage.getBackground()));
    }
}
