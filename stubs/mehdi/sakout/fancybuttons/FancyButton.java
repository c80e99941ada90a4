// Stand-in for the FancyButtons library's button, which no registry here serves: a Button that
// shows its text.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The real FancyButton extends LinearLayout, not Button.
 */
public class FancyButton extends Button {

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
