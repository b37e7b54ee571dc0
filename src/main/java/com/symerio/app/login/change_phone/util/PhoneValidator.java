package com.symerio.app.login.change_phone.util;

/**
 * Checks a mainland mobile number: 11 digits, starting with 1 and then 3 to 9.
 */
public class PhoneValidator {

    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
