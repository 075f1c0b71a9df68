/*
 * Static helpers that match a string against compiled regular expressions.
 */
package com.vivo.sdkplugin.validation;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {
    // Requires the value to contain a marker and to match the full pattern.
    public static boolean isValidFormat(String number) {
        boolean valid = false;
        String key = StringDecryptor.decrypt2(new byte[]{}, 55);
        // A null or empty value, or one lacking the marker, returns false without compiling the
        // pattern.
        if (TextUtils.isEmpty(number) || !number.contains(key)) {
            valid = false;
        } else {
            String str = StringDecoderB.decode(new byte[]{}, 48);
            Pattern pattern = Pattern.compile(str);
            Matcher matcher = pattern.matcher(number);
            valid = matcher.matches();
        }
        return valid;
    }

    /**
     * Unlike isValidFormat there is no empty check, so a null argument makes pattern.matcher
     * throw; matches requires the whole string to fit the pattern.
     */
    public static boolean isValidNumber(String number) {
        String str = StringDecryptor.decrypt2(new byte[]{}, 143);
        Pattern pattern = Pattern.compile(str);
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }
}
