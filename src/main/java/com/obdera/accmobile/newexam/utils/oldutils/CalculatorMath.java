package com.obdera.accmobile.newexam.utils.oldutils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Decimal arithmetic of the exam calculator, on the texts it shows, so that 0.1 + 0.2 gives 0.3.
 */
public class CalculatorMath {

    public static String add(String a, String b) {
        return plain(new BigDecimal(a).add(new BigDecimal(b)));
    }

    public static String subtract(String a, String b) {
        return plain(new BigDecimal(a).subtract(new BigDecimal(b)));
    }

    public static String multiply(String a, String b) {
        return plain(new BigDecimal(a).multiply(new BigDecimal(b)));
    }

    /** a / b rounded half-up to scale decimals; division by zero throws ArithmeticException. */
    public static String divide(String a, String b, int scale) {
        return plain(new BigDecimal(a).divide(new BigDecimal(b), scale, RoundingMode.HALF_UP));
    }

    /** Square root rounded half-up to scale decimals; a negative number throws ArithmeticException. */
    public static String sqrt(String a, int scale) {
        BigDecimal value = new BigDecimal(a);
        if (value.signum() < 0) {
            throw new ArithmeticException("sqrt of a negative number");
        }
        BigDecimal root = new BigDecimal(Math.sqrt(value.doubleValue()), MathContext.DECIMAL64);
        return plain(root.setScale(scale, RoundingMode.HALF_UP));
    }

    private static String plain(BigDecimal value) {
        BigDecimal stripped = value.stripTrailingZeros();
        if (stripped.scale() < 0) {
            stripped = stripped.setScale(0);
        }
        return stripped.toPlainString();
    }
}
