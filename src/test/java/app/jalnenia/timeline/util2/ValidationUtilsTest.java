package app.jalnenia.timeline.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidationUtilsTest {

    private final ValidationUtils utils = ValidationUtils.instance;

    @Test
    public void passwordStrengthCountsLengthAndKindsOfCharacters() {
        assertEquals(0, utils.getPasswordStrength("abcdefgh"));
        assertEquals(1, utils.getPasswordStrength("abcdefg1"));
        assertEquals(2, utils.getPasswordStrength("Abcdefg1"));
        assertEquals(2, utils.getPasswordStrength("abcdefgh12"));
        assertEquals(3, utils.getPasswordStrength("Abcdefgh12"));
        assertFalse(utils.isValidPassword("abcdefgh"));
        assertTrue(utils.isValidPassword("abcdefg1"));
    }

    @Test
    public void emailAndPhoneFormats() {
        assertTrue(utils.isValidEmail("first.last+tag@mail.example.com"));
        assertFalse(utils.isValidEmail("user@host"));
        assertTrue(utils.isValidPhone("13800138000"));
        assertFalse(utils.isValidPhone("23800138000"));
        assertFalse(utils.isValidPhone("1380013800"));
    }
}
