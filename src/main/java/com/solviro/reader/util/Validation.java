package com.solviro.reader.util;

import java.util.regex.Pattern;

/**
 * Checks of what the user types before it is sent.
 */
public class Validation {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern TEL = Pattern.compile("^1\\d{10}$");
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,16}$");
    private static final Pattern VERIFY = Pattern.compile("^[A-Za-z0-9]{4,6}$");

    public static boolean emailCheck(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean mobileCheck(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 11 digits starting with 1.
     */
    public static boolean telCheck(String tel) {
        return tel != null && TEL.matcher(tel).matches();
    }

    /**
     * 6 to 16 characters without spaces.
     */
    public static boolean pwdCheck(String pwd) {
        return pwd != null && PASSWORD.matcher(pwd).matches();
    }

    /**
     * The picture code of the password reset: 4 to 6 letters or digits.
     */
    public static boolean verifyForgetCheck(String code) {
        return code != null && VERIFY.matcher(code).matches();
    }
}
