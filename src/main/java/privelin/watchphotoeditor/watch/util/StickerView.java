/*
 * Draws a movable text sticker inside a full-size view and turns touches into callbacks. bubble()
 * derives the sticker's rectangle from the text, the paint's size and the left/top origin. onDraw
 * and onTouchEvent both recompute it, so a change of text or size moves the drawn controls and the
 * hit area together. Touches on the controls or the bubble go to the OperationListener, which must
 * be set before the first touch. The setters change the one textPaint and invalidate, so the next
 * draw shows the change.
 */
package privelin.watchphotoeditor.watch.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A text sticker. It fills its parent and draws its image (the bubble) with the text on it at its
 * own place. In edit it also draws a frame, a delete control at the bubble's top left corner and
 * an edit control at its bottom right corner.
 */
public class StickerView extends ImageView implements EditableItem {

    /**
     * onDelete carries no sticker, unlike the other three, so a listener cannot tell from that
     * call alone which sticker asked.
     */
    public interface OperationListener {
        void onDelete();

        void onSelect(StickerView sticker);

        void onEdit(StickerView sticker);

        void onBringToFront(StickerView sticker);
    }

    /**
     * Pixels between the text and each edge of the bubble. bubble() adds it twice, to both the
     * width and the height.
     */
    private static final int PADDING = 16;
    /**
     * This is the radius of the drawn controls and also half the side of the square that near()
     * accepts, so each control's hit area is 44 by 44 pixels.
     */
    private static final int CONTROL_RADIUS = 22;

    /**
     * Shared by bubble(), onDraw and every setter, so size and typeface changes reach both the
     * drawing and the hit test.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "Text";
    /**
     * Top left corner of the bubble in this view's coordinates. Drags add to it, and bubble()
     * starts from it.
     */
    private float left = 40;
    private float top = 40;
    /**
     * All three are kept because setShadowLayer takes them together, so changing one value needs
     * the other two.
     */
    private float shadowRadius;
    private float shadowX;
    private float shadowY;
    private boolean inEdit;
    /**
     * Set only by a down on the bubble, and cleared by any action other than a down or a move. A
     * move therefore drags only after such a down.
     */
    private boolean dragging;
    /**
     * Position of the previous handled event. Every consumed event updates it, so each move adds
     * only the step since the last event.
     */
    private float lastX;
    private float lastY;
    private OperationListener operationListener;

    /**
     * Starts at text size 60 with both shadow offsets at 0, so the shadow sits directly under the
     * text until moved. onDraw needs an image, set with the ImageView setters, before the first
     * draw.
     */
    public StickerView(Context context, int textColor, int shadowRadius) {
        super(context);
        textPaint.setColor(textColor);
        textPaint.setTextSize(60);
        setShadowRadius(shadowRadius);
        controlPaint.setTextAlign(Paint.Align.CENTER);
        controlPaint.setTextSize(12);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** The bubble's place: by TextWidthUtils, ASCII text takes half the font size a character. */
    private RectF bubble() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Worked example: "Text" gives 2 width units, and at size 60 that is 120, so the bubble is
        // 152 wide. Its height is the font's ascent-to-descent span plus 32. The width depends
        // only on the character count and the size, never on the typeface.
        float width = TextWidthUtils.measureWidth(text) * textPaint.getTextSize();
        return new RectF(left, top, left + width + 2 * PADDING,
                top + metrics.descent - metrics.ascent + 2 * PADDING);
    }

    protected void onDraw(Canvas canvas) {
        RectF bubble = bubble();
        // The image is stretched to the bubble on every draw, so it grows and shrinks with the
        // text.
        getDrawable().setBounds((int) bubble.left, (int) bubble.top, (int) bubble.right, (int) bubble.bottom);
        getDrawable().draw(canvas);
        // ascent() is negative, so subtracting it puts the baseline where the tallest glyphs start
        // PADDING below the bubble's top.
        canvas.drawText(text, left + PADDING, top + PADDING - textPaint.ascent(), textPaint);
        if (inEdit) {
            // controlPaint is shared by the frame and both controls, so each use sets its own
            // style and colour first.
            controlPaint.setStyle(Paint.Style.STROKE);
            controlPaint.setColor(Color.WHITE);
            canvas.drawRect(bubble, controlPaint);
            // Delete sits at the top left and edit at the bottom right, the same corners that
            // onTouchEvent tests with near().
            drawControl(canvas, bubble.left, bubble.top, Color.rgb(211, 47, 47), "Del");
            drawControl(canvas, bubble.right, bubble.bottom, Color.rgb(56, 142, 60), "Edit");
        }
    }

    private void drawControl(Canvas canvas, float x, float y, int color, String word) {
        controlPaint.setStyle(Paint.Style.FILL);
        controlPaint.setColor(color);
        canvas.drawCircle(x, y, CONTROL_RADIUS, controlPaint);
        controlPaint.setColor(Color.WHITE);
        // Lowering the baseline by 4 brings the 12-pixel centred label close to the middle of the
        // circle.
        canvas.drawText(word, x, y + 4, controlPaint);
    }

    /**
     * A square test, not a circle: a point at a corner of the 44-pixel square counts as a hit even
     * though it lies outside the drawn circle.
     */
    private static boolean near(float x, float y, float controlX, float controlY) {
        return Math.abs(x - controlX) <= CONTROL_RADIUS && Math.abs(y - controlY) <= CONTROL_RADIUS;
    }

    /**
     * A touch outside the bubble and the controls returns false, so the parent hands it to the
     * sticker beneath.
     */
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            // The down decides who owns the gesture. Both controls sit on bubble corners, and part
            // of each lies inside the bubble, so they must be tested before contains().
            case MotionEvent.ACTION_DOWN:
                RectF bubble = bubble();
                if (inEdit && near(x, y, bubble.left, bubble.top)) {
                    // The gesture is still consumed (true is returned below), but dragging stays
                    // false, so later moves do nothing.
                    operationListener.onDelete();
                } else if (inEdit && near(x, y, bubble.right, bubble.bottom)) {
                    operationListener.onEdit(this);
                } else if (bubble.contains(x, y)) {
                    // A sticker already in edit skips onSelect and onBringToFront and only starts
                    // dragging.
                    if (!inEdit) {
                        operationListener.onSelect(this);
                        operationListener.onBringToFront(this);
                    }
                    dragging = true;
                } else {
                    // Returning false on the down means this view gets no more events of this
                    // gesture, so the moves reach whichever view took the down.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Worked example: after a down at (100, 50), a move to (130, 40) shifts the
                    // bubble 30 right and 10 up.
                    left += x - lastX;
                    top += y - lastY;
                    invalidate();
                }
                break;
            default:
                // Up, cancel and every other action end a drag.
                dragging = false;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Invalidates so that the frame and controls appear or disappear on the next draw.
     */
    public void setInEdit(boolean isInEdit) {
        inEdit = isInEdit;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /** A null path gives the default font. */
    public void setTextTypeface(String assetPath) {
        // Only the glyph shapes change; bubble() still sizes the bubble from the character count.
        textPaint.setTypeface(assetPath == null ? Typeface.DEFAULT
                : Typeface.createFromAsset(getContext().getAssets(), assetPath));
        invalidate();
    }

    public void setFontSize(int size) {
        // The size also scales the bubble, because bubble() multiplies the width units and the
        // font metrics follow it.
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setShadowRadius(int radius) {
        shadowRadius = radius;
        updateShadow();
    }

    public void setShadowX(int x) {
        shadowX = x;
        updateShadow();
    }

    public void setShadowY(int y) {
        shadowY = y;
        updateShadow();
    }

    private void updateShadow() {
        // The shadow colour is always black. In Android, a radius of 0 removes the shadow layer.
        textPaint.setShadowLayer(shadowRadius, shadowX, shadowY, Color.BLACK);
        invalidate();
    }
}
