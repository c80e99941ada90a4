// Stand-in for the colour picker library (not served here), under the names its callers use:
// the wheel type.
package com.a.a.c_2;

public enum a_2 {
    FLOWER
}
