package privelin.watchphotoeditor.watch.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TextWidthUtilsTest {

    @Test
    public void asciiCountsHalfOthersOneRoundedHalfUp() {
        assertEquals(2, TextWidthUtils.measureWidth("ab中"));
        assertEquals(2, TextWidthUtils.measureWidth("abc"));
        assertEquals(1, TextWidthUtils.measureWidth("\u0001"));
        assertEquals(1, TextWidthUtils.measureWidth("~"));
        assertEquals(2, TextWidthUtils.measureWidth("\u0000\u007F"));
    }
}
