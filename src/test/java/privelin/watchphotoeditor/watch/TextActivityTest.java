/*
 * Drives TextActivity under Robolectric with native graphics, so text measurement, bitmaps and
 * saved files are real. Each test starts from a fresh 40-by-30 photo in AppConfig.editBitmap and a
 * newly set-up activity. It then acts through clicks, seek bars, touches sent to the editor layout
 * and the dialogs shown. Private StickerView and activity state (text, textPaint, inEdit, bubble,
 * textViews) is read by reflection, so renaming those members breaks these tests. Toasts, dialogs,
 * started activities and media scans are read back from Robolectric shadows.
 */
package privelin.watchphotoeditor.watch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import privelin.watchphotoeditor.watch.model.TypefaceItem;
import privelin.watchphotoeditor.watch.util.StickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextActivityTest {
    private TextActivity activity;

    @Before
    public void openEditor() {
        // Set before the build, because the first test expects the background to show this very
        // bitmap object.
        AppConfig.editBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(TextActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Idles the main looper after the click, so any work the add button posts has run before
     * selectedText is read.
     */
    private StickerView addSticker() {
        click(R.id.add_text);
        ShadowLooper.idleMainLooper();
        return activity.selectedText;
    }

    /**
     * The activity's private list of stickers, read by field name.
     */
    private List<View> textViews() {
        return ReflectionHelpers.getField(activity, "textViews");
    }

    private static <T> T field(StickerView sticker, String name) {
        return ReflectionHelpers.getField(sticker, name);
    }

    /**
     * Calls the private bubble(), so positions reflect the sticker's current text, size and drag
     * offset.
     */
    private static RectF bubble(StickerView sticker) {
        return ReflectionHelpers.callInstanceMethod(sticker, "bubble");
    }

    private static boolean inEdit(StickerView sticker) {
        return TextActivityTest.<Boolean>field(sticker, "inEdit");
    }

    private static Paint paint(StickerView sticker) {
        return field(sticker, "textPaint");
    }

    /** Touches the editor as a finger does, so the layout picks the sticker that takes it. */
    private void touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0. The layout offers a down to its children
        // from the topmost one down, so a sticker that returns false passes the event to the next.
        activity.editorLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Presses the bubble's centre, moves by dx and dy in one step, then lifts, so a sticker that
     * takes the down shifts by exactly that offset.
     */
    private void drag(StickerView sticker, float dx, float dy) {
        RectF bubble = bubble(sticker);
        touch(MotionEvent.ACTION_DOWN, bubble.centerX(), bubble.centerY());
        touch(MotionEvent.ACTION_MOVE, bubble.centerX() + dx, bubble.centerY() + dy);
        touch(MotionEvent.ACTION_UP, bubble.centerX() + dx, bubble.centerY() + dy);
    }

    /**
     * Reads the listener through the Robolectric shadow, so tests can call onStopTrackingTouch
     * without a real touch.
     */
    private static SeekBar.OnSeekBarChangeListener listenerOf(SeekBar seekBar) {
        return shadowOf(seekBar).getOnSeekBarChangeListener();
    }

    @Test
    public void opensWithPhotoAndFontsAndPanelsHidden() {
        assertSame(AppConfig.editBitmap, ((BitmapDrawable) activity.backgroundImage.getDrawable()).getBitmap());
        // One row per font, matching AppConfig.fontCount. Row 0 is named Default, and row 1 takes
        // its file name, font2.ttf, from fontFilePrefix, its number and fontFileSuffix.
        assertEquals(AppConfig.fontCount, activity.fontStyleList.getAdapter().getCount());
        assertEquals("Default", ((TypefaceItem) activity.fontStyleList.getAdapter().getItem(0)).name);
        assertEquals("font2.ttf", ((TypefaceItem) activity.fontStyleList.getAdapter().getItem(1)).name);
        // All three option panels start GONE.
        assertEquals(View.GONE, activity.innerSizeLayout.getVisibility());
        assertEquals(View.GONE, activity.innerStyleLayout.getVisibility());
        assertEquals(View.GONE, activity.innerShadowLayout.getVisibility());
    }

    @Test
    public void addButtonAndAreaEachAddAStickerInEdit() {
        StickerView first = addSticker();
        // The add area works without idling the looper: selectedText is already the new sticker.
        click(R.id.edittext_rel_add);
        StickerView second = activity.selectedText;
        assertNotSame(first, second);
        // textViews keeps the stickers in the order they were added.
        assertEquals(Arrays.asList(first, second), textViews());
        assertSame(activity.editorLayout, second.getParent());
        // A MATCH_PARENT width lets every sticker receive touches anywhere, and its own bubble
        // decides whether to keep them.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, second.getLayoutParams().width);
        // Adding a sticker takes the previous one out of edit, so only the newest is in edit.
        assertFalse(inEdit(first));
        assertTrue(inEdit(second));
    }

    @Test
    public void editControlOpensDialogWhoseOkSetsTheText() {
        StickerView sticker = addSticker();
        RectF bubble = bubble(sticker);
        // A sticker just added is in edit, so a tap on its bottom right corner hits the edit
        // control.
        tap(bubble.right, bubble.bottom);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.text_input_edit)).setText("Hello");
        dialog.findViewById(R.id.text_input_btn_ok).performClick();
        // OK sets the text on the sticker the dialog was opened for, and the dialog closes.
        assertEquals("Hello", field(sticker, "text"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void touchSelectsMovesAndPassesOutsideBubbleToStickerBeneath() {
        // Both stickers start at the same place, so above covers below until it is dragged.
        StickerView below = addSticker();
        StickerView above = addSticker();
        float top = bubble(above).top;
        drag(above, 0, 120);
        assertEquals(top + 120, bubble(above).top, 0.01);
        RectF bubble = bubble(below);
        // Worked example: at size 60 a bubble is about 100 pixels tall, so after a 120-pixel drag
        // the centre of below lies outside above's bubble. above returns false, and below takes
        // the tap.
        tap(bubble.centerX(), bubble.centerY());
        assertSame(below, activity.selectedText);
        assertTrue(inEdit(below));
        assertFalse(inEdit(above));
        // below kept its place, so the tap selected it without moving it.
        assertEquals(top, bubble(below).top, 0.01);
    }

    @Test
    public void deleteControlRemovesSticker() {
        StickerView sticker = addSticker();
        RectF bubble = bubble(sticker);
        // The top left corner is the delete control of a sticker in edit. Deleting removes the
        // sticker from both the layout and textViews.
        tap(bubble.left, bubble.top);
        assertNull(sticker.getParent());
        assertTrue(textViews().isEmpty());
    }

    @Test
    public void touchingAStickerBringsItToTheEndOfTextViews() {
        StickerView a = addSticker();
        StickerView b = addSticker();
        StickerView c = addSticker();
        // c is 152 wide at size 60, so a 160-pixel shift clears the centre of b. c is already in
        // edit, so its drag leaves the order a, b, c unchanged.
        drag(c, 160, 0);
        // b is not in edit, so pressing it calls onBringToFront and moves it to the end. Moving it
        // 120 down also uncovers the centre of a.
        drag(b, 0, 120);
        assertEquals(Arrays.asList(a, c, b), textViews());
        RectF bubble = bubble(a);
        tap(bubble.centerX(), bubble.centerY());
        assertEquals(Arrays.asList(c, b, a), textViews());
    }

    @Test
    public void sizePanelTogglesAloneAndSetsFontSizeFromTwenty() {
        // Opening the style panel hides the size panel, and the size option hides the style panel,
        // so at most one panel shows at a time.
        click(R.id.edit_textsize);
        assertEquals(View.VISIBLE, activity.innerSizeLayout.getVisibility());
        click(R.id.edittext_rel_style);
        assertEquals(View.GONE, activity.innerSizeLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.innerStyleLayout.getVisibility());
        click(R.id.edittext_rel_size);
        assertEquals(View.GONE, activity.innerStyleLayout.getVisibility());
        // Both font_size_rel_closeeee and font_size_rel_close hide the size panel.
        click(R.id.font_size_rel_closeeee);
        assertEquals(View.GONE, activity.innerSizeLayout.getVisibility());
        click(R.id.edit_textsize);
        click(R.id.font_size_rel_close);
        assertEquals(View.GONE, activity.innerSizeLayout.getVisibility());
        // A second click on edit_textsize hides the panel again, so the button toggles it.
        click(R.id.edit_textsize);
        click(R.id.edit_textsize);
        assertEquals(View.GONE, activity.innerSizeLayout.getVisibility());

        // With no sticker yet, releasing the seek bar only shows a toast.
        listenerOf(activity.fontSizeSeekBar).onStopTrackingTouch(activity.fontSizeSeekBar);
        assertEquals("Please add text first...", ShadowToast.getTextOfLatestToast());

        StickerView sticker = addSticker();
        // Progress becomes the text size directly. 19 leaves the size at 80 while 20 is applied,
        // so 20 is the lowest value taken here.
        activity.fontSizeSeekBar.setProgress(80);
        assertEquals(80, paint(sticker).getTextSize(), 0.01);
        activity.fontSizeSeekBar.setProgress(19);
        assertEquals(80, paint(sticker).getTextSize(), 0.01);
        activity.fontSizeSeekBar.setProgress(20);
        assertEquals(20, paint(sticker).getTextSize(), 0.01);
    }

    @Test
    public void stylePanelShowsFontsAndSetsThePickedOne() {
        ListView list = activity.fontStyleList;
        // Rows are built straight from the adapter, with no convertView.
        TextView defaultRow = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.typeface_row_txt_name);
        TextView secondRow = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.typeface_row_txt_name);
        TypefaceItem second = (TypefaceItem) list.getAdapter().getItem(1);
        assertEquals("Default", defaultRow.getText().toString());
        // Row 0 is drawn in Typeface.DEFAULT and row 1 in its own loaded typeface, so each name
        // previews its font.
        assertSame(Typeface.DEFAULT, defaultRow.getTypeface());
        assertEquals("font2.ttf", secondRow.getText().toString());
        assertSame(second.typeface, secondRow.getTypeface());

        list.performItemClick(secondRow, 1, 0);
        assertEquals("Please add text first...", ShadowToast.getTextOfLatestToast());

        StickerView sticker = addSticker();
        list.performItemClick(secondRow, 1, 0);
        // The check measures the same string with a copy of the sticker's paint set to the row's
        // typeface, instead of comparing Typeface objects.
        Paint expected = new Paint(paint(sticker));
        expected.setTypeface(second.typeface);
        assertEquals(expected.measureText("Wide iii"), paint(sticker).measureText("Wide iii"), 0.01);
        assertNotEquals(Typeface.DEFAULT, paint(sticker).getTypeface());
        // Picking row 0 restores exactly Typeface.DEFAULT.
        list.performItemClick(defaultRow, 0, 0);
        assertSame(Typeface.DEFAULT, paint(sticker).getTypeface());
    }

    @Test
    public void shadowSeekBarsSetTheTextShadow() {
        listenerOf(activity.shadowXSeekBar).onStopTrackingTouch(activity.shadowXSeekBar);
        assertEquals("Please add text first...", ShadowToast.getTextOfLatestToast());

        StickerView sticker = addSticker();
        // Each seek bar's progress is used as is: radius 5, dx 3 and dy 4.
        activity.shadowRadiusSeekBar.setProgress(5);
        activity.shadowXSeekBar.setProgress(3);
        activity.shadowYSeekBar.setProgress(4);
        assertEquals(5, paint(sticker).getShadowLayerRadius(), 0.01);
        assertEquals(3, paint(sticker).getShadowLayerDx(), 0.01);
        assertEquals(4, paint(sticker).getShadowLayerDy(), 0.01);
    }

    private AlertDialog openPicker() {
        // edittext_rel_color opens the colour picker, which is read back as the latest
        // AlertDialog.
        click(R.id.edittext_rel_color);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void colourPickerSetsTextColourAndRemembersIt() {
        // edit_textcolor with no sticker shows its own toast and opens no picker.
        click(R.id.edit_textcolor);
        assertEquals("Please First click Edit Button ", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        StickerView sticker = addSticker();
        AlertDialog picker = openPicker();
        ViewGroup swatches = (ViewGroup) shadowOf(picker).getView();
        // Child 0 is the initial colour. Child 1 is the first hue, 0 degrees at full saturation
        // and value, which is Color.RED.
        swatches.getChildAt(1).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Color.RED, paint(sticker).getColor());

        StickerView next = addSticker();
        // Nothing is picked, so the positive button returns the initial colour. Red there shows
        // that the picker opens on the last colour chosen.
        openPicker().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Color.RED, paint(next).getColor());
    }

    @Test
    public void saveDialogNoWritesNothingAndYesSavesAndOpensDoneScreen() throws Exception {
        StickerView sticker = addSticker();
        // The save button opens the dialog titled Save. No only closes it, and the Watch Photo
        // Editor folder is still absent afterwards.
        click(R.id.saveee);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Save", ((TextView) dialog.findViewById(R.id.dialog_clear_txt_header)).getText().toString());
        dialog.findViewById(R.id.dialog_clear_btn_no).performClick();
        assertFalse(dialog.isShowing());
        File folder = new File(Environment.getExternalStorageDirectory(), "Watch Photo Editor");
        assertFalse(folder.exists());

        // A plain file at the folder's path makes the save fail: back asks whether to save, and
        // Yes shows the failure toast and starts no activity.
        assertTrue(folder.createNewFile());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_yes).performClick();
        assertEquals("Image could not be saved to SD Card...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Deleting that file clears the path, so the next save ends up inside a real folder of
        // that name.
        assertTrue(folder.delete());

        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Would you like to save your work?", ((TextView) dialog.findViewById(R.id.dialog_clear_txt_message)).getText().toString());
        dialog.findViewById(R.id.dialog_clear_btn_yes).performClick();

        // The saved path comes back through AppConfig.lastSavedPath. The name is Watch_ plus
        // digits plus .jpg.
        File saved = new File(AppConfig.lastSavedPath);
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.getName().matches("Watch_\\d+\\.jpg"));
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // The saved image is as wide as the editor layout.
        assertEquals(activity.editorLayout.getWidth(), image.getWidth());
        RectF bubble = bubble(sticker);
        // Worked example: the point 12 pixels up and left of the bubble's corner is about 17
        // pixels from it, inside the 22-pixel delete circle. A pixel there that is not the delete
        // red shows the edit controls were left out of the composed bitmap.
        assertNotEquals(Color.rgb(211, 47, 47), AppConfig.composedBitmap.getPixel((int) bubble.left - 12, (int) bubble.top - 12));
        assertEquals("Image Saved successfully to SD Card...", ShadowToast.getTextOfLatestToast());
        // On success the test expects a toast, a started DoneActivity, the file passed to the
        // media scanner, and the dialog closed.
        assertEquals(DoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void doneScreenShowsTheLastSavedPicture() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "saved.png");
        FileOutputStream out = new FileOutputStream(file);
        // A 7-by-5 PNG, so the size of the shown bitmap proves it was decoded from lastSavedPath.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        AppConfig.lastSavedPath = file.getPath();
        DoneActivity done = Robolectric.buildActivity(DoneActivity.class).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) done.findViewById(R.id.done_img)).getDrawable()).getBitmap();
        assertEquals(7, shown.getWidth());
        assertEquals(5, shown.getHeight());
    }
}
