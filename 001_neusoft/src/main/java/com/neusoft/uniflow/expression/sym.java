/*
 * Integer codes, one per terminal token kind of the expression language, kept as interface
 * constants so other code can name a token kind instead of a raw number.
 */
package com.neusoft.uniflow.expression;

/** Symbol constants used by the expression parser. */
public interface sym {
    /* terminals */
    public static final int OP_IN = 21;
    public static final int OP_LT = 15;
    public static final int PLUS = 9;
    public static final int FALSE = 8;
    public static final int OP_LE = 17;
    public static final int OP_EQ = 19;
    public static final int TRUE = 7;
    public static final int MINUS = 10;
    public static final int TIMES = 11;
    public static final int NUMBER = 6;
    public static final int STRING = 5;
    public static final int LPAREN = 13;
    /**
     * EOF takes 0 and error takes 1; the remaining kinds use 2 through 22, each exactly once, so a
     * new kind needs an unused code.
     */
    public static final int EOF = 0;
    public static final int OP_NE = 20;
    public static final int OP_GT = 16;
    public static final int error = 1;
    public static final int NOT = 4;
    public static final int OP_GE = 18;
    public static final int RPAREN = 14;
    public static final int OP_INCLUDE = 22;
    public static final int AND = 3;
    public static final int DIVIDE = 12;
    public static final int OR = 2;
}
