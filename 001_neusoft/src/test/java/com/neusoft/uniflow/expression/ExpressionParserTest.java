/*
 * Runs expressions through the lexer and parser, with a scope that types two variables, and
 * compares the computed value; the tests fix precedence, comparisons, IN, INCLUDE and NOT, scope
 * variables, and inputs that must throw.
 */
package com.neusoft.uniflow.expression;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.util.Hashtable;

import org.junit.Test;

public class ExpressionParserTest {

    private static Object parse(String s) throws Exception {
        Hashtable<String, String> scope = new Hashtable<String, String>();
        scope.put("~USERID", "string");
        scope.put("金额", "number");
        return new parser(new lexer(new StringReader(s), scope)).parse().value;
    }

    /**
     * Expected values go through equals, so numeric results come back as Double: 7.0, not the
     * Integer 7. The expression is the assertion message, so a failure names it.
     */
    private static void check(Object expected, String... exprs) throws Exception {
        for (String s : exprs)
            assertEquals(s, expected, parse(s));
    }

    @Test
    public void precedence() throws Exception {
        // Each gives 7: 1 + 2 * 3 is 1 + 6, so * binds before +; 8 - 0.5 * 2 is 8 - 1.
        check(7.0, "1 + 2 * 3", "(1 + 2) * 3 - 2", "15 / 3 + 2", "-(-7)", "((7))", "8 - 0.5 * 2");
        // TRUE OR TRUE AND FALSE is TRUE OR (TRUE AND FALSE), which is true, so AND binds tighter
        // than OR.
        check(true, "NOT (2 > 1) OR \"ab\" IN \"abc\"", "TRUE OR TRUE AND FALSE",
                "FALSE AND FALSE OR TRUE", "NOT FALSE AND (1 < 2)");
        check(false, "(TRUE OR TRUE) AND FALSE", "NOT 2 > 1", "NOT (TRUE AND (1 > 0))");
    }

    @Test
    public void comparisons() throws Exception {
        check(true, "1 = 1.0", "1 < 2", "2 > 1", "1 <= 1", "1 >= 1", "1 != 2",
                "\"a\" = \"a\"", "\"a\" != \"b\"", "\"a\" < \"b\"", "\"a\" <= \"a\"",
                "\"b\" > \"a\"", "\"b\" >= \"b\"", "TRUE = TRUE", "FALSE = FALSE");
        check(false, "1 = 2", "2 < 1", "1 > 2", "2 <= 1", "1 >= 2", "1 != 1",
                "\"a\" = \"b\"", "\"a\" != \"a\"", "\"b\" < \"a\"", "\"b\" <= \"a\"",
                "\"a\" > \"b\"", "\"a\" >= \"b\"", "TRUE = FALSE", "FALSE = TRUE");
    }

    @Test
    public void inIncludeNot() throws Exception {
        // IN: the right string contains the left; INCLUDE: the left contains the right
        check(true, "\"b\" IN \"abc\"", "\"abc\" INCLUDE \"b\"", "NOT \"abc\" IN \"b\"", "NOT NOT TRUE");
        check(false, "\"abc\" IN \"b\"", "\"b\" INCLUDE \"abc\"", "NOT TRUE");
    }

    @Test
    public void scopeVariables() throws Exception {
        assertTrue(parse("~USERID = \"u01\"") instanceof Boolean);
        assertTrue(parse("金额 / 0 >= 1 AND ~USERID IN \"u01,u02\"") instanceof Boolean);
        assertNull(parse("~USERID"));
    }

    @Test
    public void syntaxErrors() {
        String[] bad = {"~USERID =", "unknown > 1", "1 +", "(1 > 2", "\"a\" = 1", "1 # 2", "\"open", ""};
        for (String s : bad) {
            try {
                parse(s);
                // fail throws an AssertionError, an Error that the catch of Exception below does
                // not swallow.
                fail(s);
            } catch (Exception expected) {
            }
        }
    }
}
