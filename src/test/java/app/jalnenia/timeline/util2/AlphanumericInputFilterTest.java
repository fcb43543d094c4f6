package app.jalnenia.timeline.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AlphanumericInputFilterTest {

    private final AlphanumericInputFilter filter = new AlphanumericInputFilter();

    @Test
    public void lettersAndDigitsAreKept() {
        assertNull(filter.filter("Ab3x9Z", 0, 6, null, 0, 0));
    }

    @Test
    public void oneOtherCharacterDropsTheWholeInsertion() {
        assertEquals("", filter.filter("AB-12", 0, 5, null, 0, 0));
        assertEquals("", filter.filter("码1", 0, 2, null, 0, 0));
    }
}
