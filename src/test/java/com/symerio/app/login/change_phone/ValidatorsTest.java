/*
 * Pins down which strings IdCardValidator.isValid and PhoneValidator.isPhoneNumber accept and
 * reject, using fixed samples that include null; both must return false for null rather than
 * throw.
 */
package com.symerio.app.login.change_phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symerio.app.login.change_phone.util.IdCardValidator;
import com.symerio.app.login.change_phone.util.PhoneValidator;

import org.junit.Test;

public class ValidatorsTest {

    @Test
    public void idCardNeeds18CharactersWithTheirCheckCharacter() {
        assertTrue(IdCardValidator.isValid("110101199003074477"));
        assertTrue(IdCardValidator.isValid("11010519491231002X"));
        // An upper-case or lower-case X is accepted as that final check character.
        assertTrue(IdCardValidator.isValid("11010519491231002x"));
        assertFalse(IdCardValidator.isValid("110101199003074478"));
        // Lengths 17 and 19 both fail, and an X anywhere but last fails.
        assertFalse(IdCardValidator.isValid("11010519491231002"));
        assertFalse(IdCardValidator.isValid("1101051949123100211"));
        assertFalse(IdCardValidator.isValid("1101051949123100X2"));
        assertFalse(IdCardValidator.isValid(null));
    }

    @Test
    public void phoneNeeds11DigitsFrom13To19() {
        // Numbers starting 13 and 19 pass while 12 fails; ten or twelve digits fail, as do
        // embedded spaces.
        assertTrue(PhoneValidator.isPhoneNumber("13911112222"));
        assertTrue(PhoneValidator.isPhoneNumber("19911112222"));
        assertFalse(PhoneValidator.isPhoneNumber("12911112222"));
        assertFalse(PhoneValidator.isPhoneNumber("1391111222"));
        assertFalse(PhoneValidator.isPhoneNumber("139111122223"));
        assertFalse(PhoneValidator.isPhoneNumber("139 1111 222"));
        assertFalse(PhoneValidator.isPhoneNumber(null));
    }
}
