/*
 * Shows a layout-based dialog with one text field and an OK button. The caller sets a target view
 * and a listener, and OK passes both back, so one listener can serve many views. The listener must
 * be set before OK is pressed. The target is passed on unchanged, even when it is null.
 */
package privelin.watchphotoeditor.watch.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import privelin.watchphotoeditor.watch.R;

/**
 * Asks for a text; OK hands the target view and the typed text to the listener and closes.
 */
public class TextInputDialog extends Dialog {

    /**
     * Gets the target exactly as set, together with the whole field text, which may be empty.
     */
    public interface OnTextSetListener {
        void onTextSet(View target, String text);
    }

    private OnTextSetListener listener;
    private View target;

    public TextInputDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_text_input);
        // final so that the click handler can read it. Nothing clears the field, so reusing the
        // same dialog shows the text typed last time.
        final EditText input = (EditText) findViewById(R.id.text_input_edit);
        findViewById(R.id.text_input_btn_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener and target are read at click time, so setting or changing them
                // after construction, even between showings, takes effect.
                listener.onTextSet(target, input.getText().toString());
                dismiss();
            }
        });
    }

    public void setOnTextSetListener(OnTextSetListener listener) {
        this.listener = listener;
    }

    public void setTarget(View target) {
        this.target = target;
    }
}
