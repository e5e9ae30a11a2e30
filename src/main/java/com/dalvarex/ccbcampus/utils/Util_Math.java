/*
 * Converts an amount in fen to a yuan string with exactly two decimals.
 */
package com.dalvarex.ccbcampus.utils;

import java.math.BigDecimal;

/**
 * 金额换算
 */
public class Util_Math {

    /**
     * 分转元，保留两位小数，如 1250 得 "12.50"
     */
    public static String changeF2Y(long amount) {
        // Dividing by 100 leaves at most two decimals, so setScale(2) never has to round; for
        // example, -5 gives "-0.05".
        return BigDecimal.valueOf(amount).divide(new BigDecimal(100)).setScale(2).toString();
    }
}
