package app.jalnenia.timeline.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidationUtilsTest {

    @Test
    public void passwordStrengthCountsLengthAndKindsOfCharacters() {
        assertEquals(0, ValidationUtils.getPasswordStrength("abcdefgh"));
        assertEquals(1, ValidationUtils.getPasswordStrength("abcdefg1"));
        assertEquals(2, ValidationUtils.getPasswordStrength("Abcdefg1"));
        assertEquals(2, ValidationUtils.getPasswordStrength("abcdefgh12"));
        assertEquals(3, ValidationUtils.getPasswordStrength("Abcdefgh12"));
        assertFalse(ValidationUtils.isValidPassword("abcdefgh"));
        assertTrue(ValidationUtils.isValidPassword("abcdefg1"));
    }

    @Test
    public void emailAndPhoneFormats() {
        assertTrue(ValidationUtils.isValidEmail("first.last+tag@mail.example.com"));
        assertFalse(ValidationUtils.isValidEmail("user@host"));
        assertTrue(ValidationUtils.isValidPhone("13800138000"));
        assertFalse(ValidationUtils.isValidPhone("23800138000"));
        assertFalse(ValidationUtils.isValidPhone("1380013800"));
    }
}
