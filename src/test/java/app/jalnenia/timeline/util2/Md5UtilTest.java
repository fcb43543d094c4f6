package app.jalnenia.timeline.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Md5UtilTest {

    @Test
    public void digestIsLowercaseHexWithEveryByteTwoDigitsWide() {
        // The digest of "a" starts with byte 0x0c and holds bytes above 0x7f.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5Util.md5("a"));
    }

    @Test
    public void nullTextGivesNull() {
        assertNull(Md5Util.md5(null));
    }
}
