package com.neusoft.uniflow.expression;

import java.util.Stack;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

public class parser extends lr_parser {

    protected static final short _production_table[][] = unpackFromStrings(new String[]{
            ""
    });

    protected static final short _action_table[][] = unpackFromStrings(new String[]{
            ""
    });

    protected static final short _reduce_table[][] = unpackFromStrings(new String[]{
            ""
    });

    protected ExpressionActions action_obj;

    public parser() {
    }

    public parser(Scanner s) {
        super(s);
    }

    public short[][] production_table() {
        return _production_table;
    }
    public short[][] action_table() {
        return _action_table;
    }
    public short[][] reduce_table() {
        return _reduce_table;
    }

    protected void init_actions() {
        action_obj = new ExpressionActions(this);
    }

    public Symbol do_action(int act_num, lr_parser parser, Stack stack, int top)
            throws Exception {
        return action_obj.executeAction(act_num, parser, stack, top);
    }

    public int start_state() {
        return 0;
    }

    public int start_production() {
        return 0;
    }

    public int EOF_sym() {
        return 0;
    }

    public int error_sym() {
        return 1;
    }

    public void user_init() throws Exception {
    }

    public Symbol scan() throws Exception {
        return super.getScanner().next_token();
    }

    public void report_error(String message, Object info) {
        StringBuffer sb = new StringBuffer("Error ");
        if (info instanceof Symbol) {
            sb.append(((Symbol) info).toString() + "");
        }
        sb.append(message + "");

        throw new RuntimeException(sb.toString());
    }

    public void report_fatal_error(String message, Object info) {
        report_error(message, info);
        throw new RuntimeException("Fatal Syntax Error");
    }
}
