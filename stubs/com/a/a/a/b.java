// Stand-in for the colour picker library (not served here), under the names its callers use:
// the dialog builder. The dialog offers the initial colour and density colours around the hue
// circle; a tap picks one, and the positive button hands the picked one (the initial one if none
// was picked) to its callback. The wheel type is taken but not drawn.
package com.a.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class b {
    private final Context context;
    private String title;
    private int initialColor;
    private int density;
    private int pickedColor;
    private String positiveText;
    private a_2 positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;

    private b(Context context) {
        this.context = context;
    }

    public static b a(Context context) {
        return new b(context);
    }

    public b a(String title) {
        this.title = title;
        return this;
    }

    public b a(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    public b a(com.a.a.c_2.a_2 wheelType) {
        return this;
    }

    public b b(int density) {
        this.density = density;
        return this;
    }

    public b a(String text, a_2 listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public b a(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AlertDialog a() {
        final Integer[] colors = new Integer[density + 1];
        colors[0] = initialColor;
        for (int i = 1; i <= density; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * (i - 1) / density, 1f, 1f});
        }
        pickedColor = initialColor;
        LinearLayout swatches = new LinearLayout(context);
        for (final Integer color : colors) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    pickedColor = color;
                }
            });
            swatches.addView(swatch, new LinearLayout.LayoutParams(0, 96, 1));
        }
        return new AlertDialog.Builder(context).setTitle(title).setView(swatches)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        positiveListener.a(dialog, pickedColor, colors);
                    }
                })
                .setNegativeButton(negativeText, negativeListener).create();
    }
}
