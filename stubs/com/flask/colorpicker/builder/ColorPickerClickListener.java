// Stand-in for the colour picker library (not served here): the positive button's callback,
// handed the picked colour and all colours offered.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
