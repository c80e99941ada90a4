// Stand-in for the colour picker library (not served here): only the wheel type its callers name.
package com.flask.colorpicker;

public class ColorPickerView {

    /**
     * The library's enum also has CIRCLE; this one offers FLOWER only.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }
}
