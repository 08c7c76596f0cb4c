package com.evsatix.java.lang;

import java.math.BigDecimal;

/**
 * Helper class for language handling.
 * <br/><br/>
 * <b>Client:</b>
 * any java application.
 * <br/><br/>
 * <b>Requirements:</b>
 * p.ex.<br/>
 * java.math.BigDecimal<br/>
 */
public class Lang_HC {

    /**
     * Rounds the given value half up to the given number of digits after the decimal point.
     * <br/><br/>
     * @param  value    Value to be rounded.
     * @param  scale    Number of digits after the decimal point.
     *
     * @return value    The new rounded value with the given precision.
     */
    public static double round(double value, int scale) {
        // valueOf goes through Double.toString, so 2.675 is rounded as written: round(2.675, 2)
        // gives 2.68. HALF_UP rounds -2.5 to -3.
        BigDecimal bd = BigDecimal.valueOf(value);
        return bd.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
