/*
 * Checks CheckUtil.isValidPhone: eleven digits starting 13 or 19 pass, while a 12 prefix, ten or
 * twelve digits, a letter, the empty string and null all fail.
 */
package app.sdk.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheckUtilTest {

    @Test
    public void isValidPhoneTakesElevenDigitMobileNumbersOnly() {
        assertTrue(CheckUtil.isValidPhone("13812345678"));
        assertTrue(CheckUtil.isValidPhone("19912345678"));
        assertFalse(CheckUtil.isValidPhone("12812345678"));
        assertFalse(CheckUtil.isValidPhone("1381234567"));
        assertFalse(CheckUtil.isValidPhone("138123456789"));
        assertFalse(CheckUtil.isValidPhone("1381234567a"));
        assertFalse(CheckUtil.isValidPhone(""));
        assertFalse(CheckUtil.isValidPhone(null));
    }
}
