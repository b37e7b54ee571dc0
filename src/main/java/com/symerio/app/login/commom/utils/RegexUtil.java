package com.symerio.app.login.commom.utils;

public class RegexUtil {

    /** True when the text is only letters and digits, with at least one of each. */
    public static boolean checkCharAndNum(String text) {
        return text != null && text.matches("(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]+");
    }
}
