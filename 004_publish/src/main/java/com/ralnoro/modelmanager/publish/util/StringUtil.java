/*
 * isBlank treats null and whitespace-only strings as blank; checkSpecialCharacter looks for any
 * character from a fixed punctuation set.
 */
package com.ralnoro.modelmanager.publish.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {
    public static boolean isBlank(final String str) {
        return (str == null || str.trim().length() == 0);
    }

    public static boolean checkSpecialCharacter(String s){
        // Hyphen, underscore, dot and space are not in the set, so "my-model_1.0" gives false.
        Pattern p=Pattern.compile("[~`!@#$%^&*()+={}\\[\\]|\\\\:;',<>?/\"]");
        Matcher m=p.matcher(s);
        return m.find();
    }
}
