package com.example.feature.chatcalculator;

import java.math.BigDecimal;
import java.math.RoundingMode;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Evaluates the arithmetic after "/c ": numbers (with "." or "," as the decimal point), + - * / %
 * (remainder) and ^ (power, right-associative, above unary minus), unary + and -, round brackets.
 * Precedence: ^, then unary signs, then * / %, then + -. Spaces may stand between numbers and
 * operators.
 *
 * <p>The result is null when the input is not such an expression, divides by zero, gives no
 * finite number, or holds no operator at all (a bare number such as "/c 5" is left for the
 * server, since nothing is calculated).
 */
@Environment(EnvType.CLIENT)
public class SimpleMathEngine {
    private String input;
    private int pos;
    private boolean hasOperator;

    public Double evaluate(String expression) {
        if (expression == null) {
            return null;
        }
        input = expression;
        pos = 0;
        hasOperator = false;
        try {
            double value = parseSum();
            if (peek() != 0 || !hasOperator || !Double.isFinite(value)) {
                return null;
            }
            return value;
        } catch (ArithmeticException | NumberFormatException e) {
            return null;
        }
    }

    /** Rounded to 10 decimal places with trailing zeros dropped: 14.0 gives "14", 0.1+0.2 "0.3". */
    public static String formatResult(double result) {
        String text = BigDecimal.valueOf(result).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        return text.equals("-0") ? "0" : text;
    }

    /** The next character after any spaces, 0 at the end; a number itself holds no spaces. */
    private char peek() {
        while (pos < input.length() && Character.isWhitespace(input.charAt(pos))) {
            pos++;
        }
        return pos < input.length() ? input.charAt(pos) : 0;
    }

    private double parseSum() {
        double value = parseProduct();
        while (true) {
            char op = peek();
            if (op != '+' && op != '-') {
                break;
            }
            pos++;
            hasOperator = true;
            double right = parseProduct();
            value = op == '+' ? value + right : value - right;
        }
        return value;
    }

    private double parseProduct() {
        double value = parseUnary();
        while (true) {
            char op = peek();
            if (op != '*' && op != '/' && op != '%') {
                break;
            }
            pos++;
            hasOperator = true;
            double right = parseUnary();
            if (op == '*') {
                value *= right;
            } else if (right == 0) {
                throw new ArithmeticException("Division by zero");
            } else {
                value = op == '/' ? value / right : value % right;
            }
        }
        return value;
    }

    private double parseUnary() {
        char sign = peek();
        if (sign == '-' || sign == '+') {
            pos++;
            double value = parseUnary();
            return sign == '-' ? -value : value;
        }
        return parsePower();
    }

    private double parsePower() {
        double base = parsePrimary();
        if (peek() == '^') {
            pos++;
            hasOperator = true;
            // The exponent may carry its own sign: 2^-1 is 0.5.
            return Math.pow(base, parseUnary());
        }
        return base;
    }

    private double parsePrimary() {
        if (peek() == '(') {
            pos++;
            double value = parseSum();
            if (peek() != ')') {
                throw new NumberFormatException("Missing closing bracket");
            }
            pos++;
            return value;
        }
        int start = pos;
        while (pos < input.length() && "0123456789.,".indexOf(input.charAt(pos)) >= 0) {
            pos++;
        }
        // Double.parseDouble rejects an empty number and one with two decimal points.
        return Double.parseDouble(input.substring(start, pos).replace(',', '.'));
    }
}
