/*
 * Checks phone and ID number formats with anchored regular expressions. Null fails both checks.
 */
package com.dalvarex.ccbcampus.utils;

import java.util.regex.Pattern;

/**
 * 字符串格式校验
 */
public class StrFormat {

    /**
     * 手机号码：1开头的11位数字
     */
    public static boolean isMobileNO(String mobile) {
        // The second digit must be 3 to 9: 13800000000 passes but 12000000000 fails.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * 身份证号码：15位数字，或17位数字加一位数字或X
     */
    public static boolean isIdentityNO(String id) {
        return id != null && Pattern.matches("^(\\d{15}|\\d{17}[\\dXx])$", id);
    }
}
