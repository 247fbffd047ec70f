package com.norralia.gamesdk.util;

import java.util.regex.Pattern;

/**
 * Null input always returns false instead of throwing.
 */
public class ValidateUtil {

    // 4 to 20 letters, digits or underscores
    private static final Pattern USERNAME = Pattern.compile("[a-zA-Z0-9_]{4,20}");
    // 6 to 10 letters or digits, the rule of PasswordChangeActivity
    private static final Pattern PASSWORD = Pattern.compile("[\\da-zA-Z]{6,10}");

    public static boolean isUsernameLegal(String username) {
        // matches() tests the whole string, so "abc" or any 21-character name fails.
        return username != null && USERNAME.matcher(username).matches();
    }

    public static boolean isPasswordLegal(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
