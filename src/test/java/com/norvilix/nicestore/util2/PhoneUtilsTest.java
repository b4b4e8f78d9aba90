/*
 * Checks PhoneUtils.isPhoneNumber on three inputs: eleven digits starting with 13 pass, a second
 * digit of 0 fails, and ten digits fail.
 */
package com.norvilix.nicestore.util2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneUtilsTest {

    @Test
    public void phoneNumberIsElevenDigitsStartingWithOne() {
        assertTrue(PhoneUtils.isPhoneNumber("13812345678"));
        assertFalse(PhoneUtils.isPhoneNumber("10812345678"));
        assertFalse(PhoneUtils.isPhoneNumber("1381234567"));
    }
}
