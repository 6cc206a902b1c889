/*
 * Turns expression text into java_cup Symbols, one per next_token call, keeping one character of
 * lookahead in ch so each branch stops on the first character that is not its own and leaves it
 * for the next call. Each symbol spans from the offset of its first character to pos, the offset
 * just past it. Keywords are matched before the scope table and by exact case, so only upper-case
 * TRUE, AND and the like are keywords.
 */
package com.neusoft.uniflow.expression;

import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;

/**
 * Hand-written scanner for the expression parser. Names are looked up in the scope table:
 * "number" gives a NUMBER token and "string" a STRING token. A variable has no value while the
 * expression is checked, so it carries 0.0 or "". An unknown name or character throws.
 */
public class lexer implements Scanner {

    /**
     * Because keywords are looked up first, a scope variable spelled like one can never be
     * reached.
     */
    private static final Hashtable<String, Integer> KEYWORDS = new Hashtable<String, Integer>();

    static {
        KEYWORDS.put("TRUE", Integer.valueOf(sym.TRUE));
        KEYWORDS.put("FALSE", Integer.valueOf(sym.FALSE));
        KEYWORDS.put("IN", Integer.valueOf(sym.OP_IN));
        KEYWORDS.put("INCLUDE", Integer.valueOf(sym.OP_INCLUDE));
        KEYWORDS.put("AND", Integer.valueOf(sym.AND));
        KEYWORDS.put("OR", Integer.valueOf(sym.OR));
        KEYWORDS.put("NOT", Integer.valueOf(sym.NOT));
    }

    private final Reader in;
    private final Hashtable scope;
    /**
     * With -2 as the start value, next_token reads the first character lazily on its first call.
     */
    private int ch = -2;  // current character: -2 before the first read, -1 at the end
    /**
     * Starting at -1 makes the first advance put the first character at offset 0.
     */
    private int pos = -1; // offset of ch in the input

    public lexer(Reader in, Hashtable scope) {
        this.in = in;
        // A null scope becomes an empty table, so every non-keyword name then throws as unknown.
        this.scope = scope != null ? scope : new Hashtable();
    }

    private void advance() throws IOException {
        ch = in.read();
        pos++;
    }

    private Symbol token(int id, int left, Object value) {
        // Example: for "12+", NUMBER gets left 0 and right 2, the offset of '+'.
        return new Symbol(id, left, pos, value);
    }

    private static boolean isNameChar(int c) {
        // The c >= 0 test keeps the end marker -1 out of the char cast. Digits count here but
        // never start a name, because the number branch sees them first.
        return c >= 0 && (Character.isLetterOrDigit((char) c) || c == '_' || c == '~');
    }

    public Symbol next_token() throws Exception {
        if (ch == -2)
            advance();
        while (ch != -1 && Character.isWhitespace((char) ch))
            advance();
        int start = pos;
        if (ch == -1)
            return new Symbol(sym.EOF, start, start);

        // number: digits with an optional decimal part
        if (ch >= '0' && ch <= '9') {
            StringBuffer sb = new StringBuffer();
            // A dot is taken anywhere, so "1.2.3" makes Double.valueOf throw
            // NumberFormatException.
            while ((ch >= '0' && ch <= '9') || ch == '.') {
                sb.append((char) ch);
                advance();
            }
            return token(sym.NUMBER, start, Double.valueOf(sb.toString()));
        }

        // double-quoted string, no escapes
        if (ch == '"') {
            StringBuffer sb = new StringBuffer();
            // Skips the opening quote so it is not part of the value.
            advance();
            while (ch != '"') {
                if (ch == -1)
                    throw new Exception("Unterminated string at " + start);
                sb.append((char) ch);
                advance();
            }
            // Consumes the closing quote; "ab" in quotes gives "ab" with left 0 and right 4.
            advance();
            return token(sym.STRING, start, sb.toString());
        }

        // keyword or variable name
        if (isNameChar(ch)) {
            StringBuffer sb = new StringBuffer();
            while (isNameChar(ch)) {
                sb.append((char) ch);
                advance();
            }
            String name = sb.toString();
            Integer id = KEYWORDS.get(name);
            if (id != null)
                return token(id.intValue(), start, null);
            Object type = scope.get(name);
            // Only the type strings "number" and "string" are known; any other value, or none,
            // falls through to the throw.
            if ("number".equals(type))
                return token(sym.NUMBER, start, Double.valueOf(0.0));
            if ("string".equals(type))
                return token(sym.STRING, start, "");
            throw new Exception("Unknown name " + name + " at " + start);
        }

        // operators and parentheses
        int c = ch;
        // The operator character is consumed first, so ch now holds the possible second character
        // of >=, <= or !=.
        advance();
        switch (c) {
            case '+': return token(sym.PLUS, start, null);
            case '-': return token(sym.MINUS, start, null);
            case '*': return token(sym.TIMES, start, null);
            case '/': return token(sym.DIVIDE, start, null);
            case '(': return token(sym.LPAREN, start, null);
            case ')': return token(sym.RPAREN, start, null);
            case '=': return token(sym.OP_EQ, start, null);
            case '>':
                if (ch != '=')
                    return token(sym.OP_GT, start, null);
                advance();
                return token(sym.OP_GE, start, null);
            case '<':
                if (ch != '=')
                    return token(sym.OP_LT, start, null);
                advance();
                return token(sym.OP_LE, start, null);
            case '!':
                if (ch == '=') {
                    advance();
                    return token(sym.OP_NE, start, null);
                }
                // A '!' not followed by '=' has no token and reaches the exception.
                break;
        }
        throw new Exception("Unexpected character '" + (char) c + "' at " + start);
    }
}
