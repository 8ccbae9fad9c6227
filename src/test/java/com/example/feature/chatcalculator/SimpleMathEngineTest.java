/*
 * Unit tests of the chat calculator's engine with no game running: evaluate returns a Double, or
 * null when the expression cannot be evaluated, and formatResult turns a result into chat text.
 */
package com.example.feature.chatcalculator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** ChatScreenMixin answers "/c <expression>" with engine.evaluate + formatResult, and sends the line when evaluate is null. */
class SimpleMathEngineTest {
    static Double eval(String expression) {
        return new SimpleMathEngine().evaluate(expression);
    }

    @Test
    void calcLineIsAnsweredAndOtherTextIsLeftToBeSent() {
        // 2+3*4 is 14 because * binds tighter than +, and a whole number prints without a decimal
        // part.
        assertEquals("14", SimpleMathEngine.formatResult(eval("2+3*4")));
        assertNull(eval("hello"));
    }

    @Test
    void precedenceBracketsPowerAndSigns() {
        assertEquals(20.0, eval("(2+3)*4"));
        assertEquals(7.0, eval("10 - 6 / 2"));
        assertEquals(1.0, eval("10 % 3"));
        // Power is right-associative, so 3^2 is taken first and gives 2^9 = 512; unary minus binds
        // looser, so -2^2 is -(4).
        assertEquals(512.0, eval("2^3^2"));
        assertEquals(-4.0, eval("-2^2"));
        assertEquals(0.5, eval("2^-1"));
        // A comma is read as a decimal point: 1.5 * 2.5 = 3.75.
        assertEquals(3.75, eval("1,5 * 2.5"));
        assertEquals(2.0, eval("-(-1-1)"));
    }

    @Test
    void whatCannotBeEvaluatedGivesNull() {
        // Dividing by zero, a remainder by zero and zero to a negative power all give null.
        assertNull(eval("1/0"));
        assertNull(eval("5 % 0"));
        assertNull(eval("0^-1"));
        assertNull(eval("(1+2"));
        assertNull(eval("1+"));
        assertNull(eval("1.2.3+1"));
        // Adjacent numbers, or a number before a bracket, are not read as multiplication.
        assertNull(eval("2 3+1"));
        assertNull(eval("2(3)"));
        // Nothing to calculate: "/c 5" stays a chat command.
        assertNull(eval("5"));
        assertNull(eval("-5"));
    }

    @Test
    void resultsAreRoundedWithoutTrailingZeros() {
        // Rounding turns the sum 0.1+0.2 into 0.3, and 1/3 keeps ten decimals.
        assertEquals("0.3", SimpleMathEngine.formatResult(eval("0.1+0.2")));
        assertEquals("0.3333333333", SimpleMathEngine.formatResult(eval("1/3")));
        assertEquals("-2.5", SimpleMathEngine.formatResult(eval("-5/2")));
        // The negative zero from -1*0 prints as 0.
        assertEquals("0", SimpleMathEngine.formatResult(eval("-1*0")));
        assertEquals("1000000000000", SimpleMathEngine.formatResult(eval("10^12")));
    }
}
