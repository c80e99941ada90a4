// Stand-in for the colour picker library (not served here), under the names its callers use:
// the positive button's callback, handed the picked colour and all colours offered.
package com.a.a.a;

import android.content.DialogInterface;

public interface a_2 {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
