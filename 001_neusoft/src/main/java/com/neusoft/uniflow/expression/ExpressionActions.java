/*
 * Evaluates an expression language of numbers, booleans and strings while an LR parser recognizes
 * it. Each grammar reduction calls executeAction with the production number, and the matching case
 * reads the values already computed for that rule's right-hand side from the parser's symbol
 * stack, combines them, and returns a new Symbol carrying the result. Values therefore flow
 * bottom-up: from literals, through arithmetic, comparisons and boolean operators, to the start
 * rule, which hands back the final value and ends the parse. Each returned Symbol's numeric id
 * names the left-hand nonterminal, and its left/right span runs from the first to the last
 * consumed symbol. The only stored state is the parser reference used for error reporting.
 */
package com.neusoft.uniflow.expression;

import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

/**
 * Package-private, so only classes in this package can create it; apart from the parser reference
 * it keeps nothing between calls, so each reduction depends only on the arguments passed to
 * executeAction.
 */
class ExpressionActions {
  /**
   * The parser that owns these actions, used by case 3 to report a fatal error; inside
   * executeAction a parameter with the same name shadows it, so only the explicit this.parser
   * reaches this field.
   */
  private final parser parser;

  /**
   * No null check is made; a null argument surfaces only as a NullPointerException when the error
   * production in case 3 is reduced.
   */
  ExpressionActions(parser parser) {
    this.parser = parser;
  }

  /**
   * act_num selects the production, and stack holds Symbols with the rightmost right-hand-side
   * symbol at index top, so for a rule of n symbols the first one sits at top - (n - 1). The
   * method only reads the stack through elementAt and never pushes or pops; removing the consumed
   * entries and pushing the returned Symbol is left to the calling lr_parser. Each case casts
   * child values to the type its rule expects, so a child holding another type fails with
   * ClassCastException.
   */
  public final Symbol executeAction(int act_num,
                                    lr_parser parser,
                                    Stack stack,
                                    int top) throws Exception {
    /* select the action based on the action number */
    switch (act_num) {
      // EOF occupies top, so the expression's value is read one slot below it; the returned value
      // is a Boolean, a Double, or null when the input was a string-only expression (see case 4).
      case 0: // $START ::= expression EOF
      {
        Object RESULT = null;
        int exprleft = ((Symbol) stack.elementAt(top - 1)).left;
        int exprright = ((Symbol) stack.elementAt(top - 1)).right;
        Object expr = ((Symbol) stack.elementAt(top - 1)).value;
        RESULT = expr;
        // Id 0 marks the start symbol, and its span runs from the start of the expression to the
        // end of EOF.
        Symbol S = new Symbol(0, ((Symbol) stack.elementAt(top - 1)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
        // Tells the parser to stop after this reduction, so the Symbol returned next is the last
        // one produced for this input.
        parser.done_parsing();
        return S;
      }

      // Cases 1, 2 and 4 all reduce to id 1; cases 1 and 2 forward their child's value unchanged,
      // so the overall expression carries either a Boolean or a Double.
      case 1: // expression ::= boolean_expr
      {
        Object RESULT = null;
        int b_exprleft = ((Symbol) stack.elementAt(top - 0)).left;
        int b_exprright = ((Symbol) stack.elementAt(top - 0)).right;
        Boolean b_expr = (Boolean) ((Symbol) stack.elementAt(top - 0)).value;
        RESULT = b_expr;
        return new Symbol(1, ((Symbol) stack.elementAt(top - 0)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // Same as case 1 but for an arithmetic result, so the whole expression evaluates to a
      // Double, e.g. input 2 + 3 yields 5.0.
      case 2: // expression ::= numeric_expr
      {
        Object RESULT = null;
        int n_exprleft = ((Symbol) stack.elementAt(top - 0)).left;
        int n_exprright = ((Symbol) stack.elementAt(top - 0)).right;
        Double n_expr = (Double) ((Symbol) stack.elementAt(top - 0)).value;
        RESULT = n_expr;
        return new Symbol(1, ((Symbol) stack.elementAt(top - 0)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // The error token carries no value, so RESULT stays null and the new symbol is zero-width,
      // with both ends set to the error token's right position.
      case 3: // expression ::= error
      {
        Object RESULT = null;
        Symbol S = new Symbol(
                1,
                ((Symbol) stack.elementAt(top - 0)).right,
                ((Symbol) stack.elementAt(top - 0)).right,
                RESULT);
        // Called through the field rather than the shadowing parameter; the second argument, which
        // would carry extra error details, is null.
        this.parser.report_error("fatal error", null);
        return S;
      }

      // The string child's value is never read and RESULT stays null, so an expression consisting
      // of a string alone has no value.
      case 4: // expression ::= string_expr
      {
        Object RESULT = null;
        return new Symbol(1, ((Symbol) stack.elementAt(top - 0)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // Left recursion makes OR left-associative, and because its right operand is boolean_and,
      // which in turn builds on boolean_xt and L, AND and NOT group before OR: "a OR b AND c"
      // reduces b AND c first. Both operands are fully evaluated before this action runs, so the
      // || here skips no evaluation of the right side.
      case 5: // boolean_expr ::= boolean_expr OR boolean_and
      {
        Object RESULT = null;
        int boolean_ex2_pleft = ((Symbol) stack.elementAt(top - 2)).left;
        int boolean_ex2_pright = ((Symbol) stack.elementAt(top - 2)).right;
        Boolean boolean_ex2_p = (Boolean) ((Symbol) stack.elementAt(top - 2)).value;
        int boolean_ex3_pleft = ((Symbol) stack.elementAt(top - 0)).left;
        int boolean_ex3_pright = ((Symbol) stack.elementAt(top - 0)).right;
        Boolean boolean_ex3_p = (Boolean) ((Symbol) stack.elementAt(top - 0)).value;
        RESULT = new Boolean(boolean_ex2_p.booleanValue() || boolean_ex3_p.booleanValue());
        // Id 5; the span starts at the left operand (top - 2) and ends at the right one (top),
        // covering the OR token that sits between them but is never read.
        return new Symbol(5, ((Symbol) stack.elementAt(top - 2)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // A lone boolean_and becomes a boolean_expr with its value unchanged; this is the base case
      // that the left recursion in case 5 builds on.
      case 6: // boolean_expr ::= boolean_and
      {
        Object RESULT = null;
        int b_exprleft = ((Symbol) stack.elementAt(top - 0)).left;
        int b_exprright = ((Symbol) stack.elementAt(top - 0)).right;
        Boolean b_expr = (Boolean) ((Symbol) stack.elementAt(top - 0)).value;
        RESULT = b_expr;
        return new Symbol(5, ((Symbol) stack.elementAt(top - 0)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // Same pattern as OR one level lower, producing id 6; "true AND false AND true" reduces
      // (true AND false) first, giving false, and then false AND true, giving false.
      case 7: // boolean_and ::= boolean_and AND boolean_xt
      {
        Object RESULT = null;
        int boolean_ex2_pleft = ((Symbol) stack.elementAt(top - 2)).left;
        int boolean_ex2_pright = ((Symbol) stack.elementAt(top - 2)).right;
        Boolean boolean_ex2_p = (Boolean) ((Symbol) stack.elementAt(top - 2)).value;
        int boolean_ex3_pleft = ((Symbol) stack.elementAt(top - 0)).left;
        int boolean_ex3_pright = ((Symbol) stack.elementAt(top - 0)).right;
        Boolean boolean_ex3_p = (Boolean) ((Symbol) stack.elementAt(top - 0)).value;
        RESULT = new Boolean(boolean_ex2_p.booleanValue() && boolean_ex3_p.booleanValue());
        return new Symbol(6, ((Symbol) stack.elementAt(top - 2)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // Base case for the AND chain: one boolean_xt becomes a boolean_and with the same value.
      case 8: // boolean_and ::= boolean_xt
      {
        Object RESULT = null;
        int b_exprleft = ((Symbol) stack.elementAt(top - 0)).left;
        int b_exprright = ((Symbol) stack.elementAt(top - 0)).right;
        Boolean b_expr = (Boolean) ((Symbol) stack.elementAt(top - 0)).value;
        RESULT = b_expr;
        return new Symbol(6, ((Symbol) stack.elementAt(top - 0)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // Cases 9 and 10 match a three-symbol rule and keep only the middle Boolean at top - 1; the
      // outer symbols add nothing to the value and only widen the span from top - 2 to top. Both
      // produce id 7, like NOT and a bare L.
      case 9: // three symbols, passes the middle one's value through
      {
        Object RESULT = null;
        int lleft = ((Symbol) stack.elementAt(top - 1)).left;
        int lright = ((Symbol) stack.elementAt(top - 1)).right;
        Boolean l = (Boolean) ((Symbol) stack.elementAt(top - 1)).value;
        RESULT = l;
        return new Symbol(7, ((Symbol) stack.elementAt(top - 2)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // Same body as case 9; only the production differs, and it likewise yields id 7 with the
      // middle symbol's value.
      case 10: // three symbols, passes the middle one's value through
      {
        Object RESULT = null;
        int lleft = ((Symbol) stack.elementAt(top - 1)).left;
        int lright = ((Symbol) stack.elementAt(top - 1)).right;
        Boolean l = (Boolean) ((Symbol) stack.elementAt(top - 1)).value;
        RESULT = l;
        return new Symbol(7, ((Symbol) stack.elementAt(top - 2)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // The operand sits at top and the NOT token at top - 1, which is why the span starts one
      // below top; NOT false gives true.
      case 11: // boolean_xt ::= NOT L
      {
        Object RESULT = null;
        int lleft = ((Symbol) stack.elementAt(top - 0)).left;
        int lright = ((Symbol) stack.elementAt(top - 0)).right;
        Boolean l = (Boolean) ((Symbol) stack.elementAt(top - 0)).value;
        // Negation applies to the already evaluated operand, so NOT NOT true reduces twice and
        // yields true.
        RESULT = new Boolean(!l.booleanValue());
        return new Symbol(7, ((Symbol) stack.elementAt(top - 1)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // A bare L becomes a boolean_xt with its value unchanged, and, like cases 9 to 11, produces
      // id 7.
      case 12: // boolean_xt ::= L
      {
        Object RESULT = null;
        int lleft = ((Symbol) stack.elementAt(top - 0)).left;
        int lright = ((Symbol) stack.elementAt(top - 0)).right;
        Boolean l = (Boolean) ((Symbol) stack.elementAt(top - 0)).value;
        RESULT = l;
        return new Symbol(7, ((Symbol) stack.elementAt(top - 0)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // Cases 13, 14 and 15 each forward one Boolean child as id 8; for case 15 the child is
      // already the Boolean outcome of a string comparison, not a string.
      case 13: // single boolean term passed through
      {
        Object RESULT = null;
        int bLleft = ((Symbol) stack.elementAt(top - 0)).left;
        int bLright = ((Symbol) stack.elementAt(top - 0)).right;
        Boolean bL = (Boolean) ((Symbol) stack.elementAt(top - 0)).value;
        RESULT = bL;
        return new Symbol(8, ((Symbol) stack.elementAt(top - 0)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // nL here is the Boolean outcome of one of the numeric comparisons in cases 16 to 21, not a
      // number.
      case 14: // L ::= nL
      {
        Object RESULT = null;
        int nLleft = ((Symbol) stack.elementAt(top - 0)).left;
        int nLright = ((Symbol) stack.elementAt(top - 0)).right;
        Boolean nL = (Boolean) ((Symbol) stack.elementAt(top - 0)).value;
        RESULT = nL;
        return new Symbol(8, ((Symbol) stack.elementAt(top - 0)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      case 15: // L ::= sL
      {
        Object RESULT = null;
        int sLleft = ((Symbol) stack.elementAt(top - 0)).left;
        int sLright = ((Symbol) stack.elementAt(top - 0)).right;
        Boolean sL = (Boolean) ((Symbol) stack.elementAt(top - 0)).value;
        RESULT = sL;
        return new Symbol(8, ((Symbol) stack.elementAt(top - 0)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // Cases 16 to 21 compare two Doubles with primitive double operators and yield a Boolean
      // with id 2; the left operand is at top - 2, the right at top, and the operator token
      // between them is not read. If either side is NaN, every comparison is false except !=,
      // which is true.
      case 16: // numeric comparison: ==
      {
        Object RESULT = null;
        int nLleft = ((Symbol) stack.elementAt(top - 2)).left;
        int nLright = ((Symbol) stack.elementAt(top - 2)).right;
        Double nL = (Double) ((Symbol) stack.elementAt(top - 2)).value;
        int expressionleft = ((Symbol) stack.elementAt(top - 0)).left;
        int expressionright = ((Symbol) stack.elementAt(top - 0)).right;
        Double expression = (Double) ((Symbol) stack.elementAt(top - 0)).value;
        // Exact floating-point equality: 0.1 + 0.2 == 0.3 is false because the sum evaluates to
        // 0.30000000000000004.
        RESULT = new Boolean(nL.doubleValue() == expression.doubleValue());
        return new Symbol(2, ((Symbol) stack.elementAt(top - 2)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      case 17: // numeric comparison: <
      {
        Object RESULT = null;
        int nLleft = ((Symbol) stack.elementAt(top - 2)).left;
        int nLright = ((Symbol) stack.elementAt(top - 2)).right;
        Double nL = (Double) ((Symbol) stack.elementAt(top - 2)).value;
        int expressionleft = ((Symbol) stack.elementAt(top - 0)).left;
        int expressionright = ((Symbol) stack.elementAt(top - 0)).right;
        Double expression = (Double) ((Symbol) stack.elementAt(top - 0)).value;
        RESULT = new Boolean(nL.doubleValue() < expression.doubleValue());
        return new Symbol(2, ((Symbol) stack.elementAt(top - 2)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      case 18: // numeric comparison: >
      {
        Object RESULT = null;
        int nLleft = ((Symbol) stack.elementAt(top - 2)).left;
        int nLright = ((Symbol) stack.elementAt(top - 2)).right;
        Double nL = (Double) ((Symbol) stack.elementAt(top - 2)).value;
        int expressionleft = ((Symbol) stack.elementAt(top - 0)).left;
        int expressionright = ((Symbol) stack.elementAt(top - 0)).right;
        Double expression = (Double) ((Symbol) stack.elementAt(top - 0)).value;
        RESULT = new Boolean(nL.doubleValue() > expression.doubleValue());
        return new Symbol(2, ((Symbol) stack.elementAt(top - 2)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // Equal operands pass here, so 3 <= 3 is true while case 17's 3 < 3 is false.
      case 19: // numeric comparison: <=
      {
        Object RESULT = null;
        int nLleft = ((Symbol) stack.elementAt(top - 2)).left;
        int nLright = ((Symbol) stack.elementAt(top - 2)).right;
        Double nL = (Double) ((Symbol) stack.elementAt(top - 2)).value;
        int expressionleft = ((Symbol) stack.elementAt(top - 0)).left;
        int expressionright = ((Symbol) stack.elementAt(top - 0)).right;
        Double expression = (Double) ((Symbol) stack.elementAt(top - 0)).value;
        RESULT = new Boolean(nL.doubleValue() <= expression.doubleValue());
        return new Symbol(2, ((Symbol) stack.elementAt(top - 2)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      case 20: // numeric comparison: >=
      {
        Object RESULT = null;
        int nLleft = ((Symbol) stack.elementAt(top - 2)).left;
        int nLright = ((Symbol) stack.elementAt(top - 2)).right;
        Double nL = (Double) ((Symbol) stack.elementAt(top - 2)).value;
        int expressionleft = ((Symbol) stack.elementAt(top - 0)).left;
        int expressionright = ((Symbol) stack.elementAt(top - 0)).right;
        Double expression = (Double) ((Symbol) stack.elementAt(top - 0)).value;
        RESULT = new Boolean(nL.doubleValue() >= expression.doubleValue());
        return new Symbol(2, ((Symbol) stack.elementAt(top - 2)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // As the negation of ==, this is true for 0.1 + 0.2 != 0.3 and also for NaN != NaN.
      case 21: // numeric comparison: !=
      {
        Object RESULT = null;
        int nLleft = ((Symbol) stack.elementAt(top - 2)).left;
        int nLright = ((Symbol) stack.elementAt(top - 2)).right;
        Double nL = (Double) ((Symbol) stack.elementAt(top - 2)).value;
        int expressionleft = ((Symbol) stack.elementAt(top - 0)).left;
        int expressionright = ((Symbol) stack.elementAt(top - 0)).right;
        Double expression = (Double) ((Symbol) stack.elementAt(top - 0)).value;
        RESULT = new Boolean(nL.doubleValue() != expression.doubleValue());
        return new Symbol(2, ((Symbol) stack.elementAt(top - 2)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // Left recursion gives left associativity: 10 - 4 - 3 reduces (10 - 4) first, then 6 - 3 =
      // 3; since multiplication lives in nT one level down, 2 + 3 * 4 evaluates 3 * 4 first and
      // gives 14.
      case 22: // numeric_expr ::= numeric_expr PLUS nT
      {
        Object RESULT = null;
        int numeric_ex2_pleft = ((Symbol) stack.elementAt(top - 2)).left;
        int numeric_ex2_pright = ((Symbol) stack.elementAt(top - 2)).right;
        Double numeric_ex2_p = (Double) ((Symbol) stack.elementAt(top - 2)).value;
        int numeric_ex3_pleft = ((Symbol) stack.elementAt(top - 0)).left;
        int numeric_ex3_pright = ((Symbol) stack.elementAt(top - 0)).right;
        Double numeric_ex3_p = (Double) ((Symbol) stack.elementAt(top - 0)).value;
        // Double addition never throws: adding beyond the largest double gives Infinity, which
        // later comparisons treat as larger than every finite value.
        RESULT = new Double(numeric_ex2_p.doubleValue() + numeric_ex3_p.doubleValue());
        return new Symbol(9, ((Symbol) stack.elementAt(top - 2)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // Operand order matters here: the value at top - 2 is the minuend, so 7 - 2 gives 5 and not
      // -5.
      case 23: // numeric_expr ::= numeric_expr MINUS nT
      {
        Object RESULT = null;
        int numeric_ex2_pleft = ((Symbol) stack.elementAt(top - 2)).left;
        int numeric_ex2_pright = ((Symbol) stack.elementAt(top - 2)).right;
        Double numeric_ex2_p = (Double) ((Symbol) stack.elementAt(top - 2)).value;
        int numeric_ex3_pleft = ((Symbol) stack.elementAt(top - 0)).left;
        int numeric_ex3_pright = ((Symbol) stack.elementAt(top - 0)).right;
        Double numeric_ex3_p = (Double) ((Symbol) stack.elementAt(top - 0)).value;
        RESULT = new Double(numeric_ex2_p.doubleValue() - numeric_ex3_p.doubleValue());
        return new Symbol(9, ((Symbol) stack.elementAt(top - 2)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // A lone nT becomes a numeric_expr with id 9, the base case for the PLUS and MINUS chains.
      case 24: // numeric_expr ::= nT
      {
        Object RESULT = null;
        int nTleft = ((Symbol) stack.elementAt(top - 0)).left;
        int nTright = ((Symbol) stack.elementAt(top - 0)).right;
        Double nT = (Double) ((Symbol) stack.elementAt(top - 0)).value;
        RESULT = nT;
        return new Symbol(9, ((Symbol) stack.elementAt(top - 0)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // Product of two Doubles with id 10; left recursion makes 2 * 3 * 4 reduce (2 * 3) first,
      // then 6 * 4 = 24.
      case 25: // nT ::= nT MULTIPLE nU
      {
        Object RESULT = null;
        int nU_p1left = ((Symbol) stack.elementAt(top - 2)).left;
        int nU_p1right = ((Symbol) stack.elementAt(top - 2)).right;
        Double nU_p1 = (Double) ((Symbol) stack.elementAt(top - 2)).value;
        int nU_p2left = ((Symbol) stack.elementAt(top - 0)).left;
        int nU_p2right = ((Symbol) stack.elementAt(top - 0)).right;
        Double nU_p2 = (Double) ((Symbol) stack.elementAt(top - 0)).value;
        RESULT = new Double(nU_p1.doubleValue() * nU_p2.doubleValue());
        return new Symbol(10, ((Symbol) stack.elementAt(top - 2)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // Division is left-associative too: 24 / 4 / 2 reduces 24 / 4 = 6 first, then 6 / 2 = 3.
      case 26: // nT ::= nT DIVISION nU
      {
        Object RESULT = null;
        int nU_p1left = ((Symbol) stack.elementAt(top - 2)).left;
        int nU_p1right = ((Symbol) stack.elementAt(top - 2)).right;
        Double nU_p1 = (Double) ((Symbol) stack.elementAt(top - 2)).value;
        int nU_p2left = ((Symbol) stack.elementAt(top - 0)).left;
        int nU_p2right = ((Symbol) stack.elementAt(top - 0)).right;
        Double nU_p2 = (Double) ((Symbol) stack.elementAt(top - 0)).value;
        // Dividing by zero with doubles does not throw: 1 / 0 gives Infinity and 0 / 0 gives NaN,
        // and these values flow on into later arithmetic and comparisons.
        RESULT = new Double(nU_p1.doubleValue() / nU_p2.doubleValue());
        return new Symbol(10, ((Symbol) stack.elementAt(top - 2)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // A lone nU becomes an nT with id 10 and an unchanged value.
      case 27: // nT ::= nU
      {
        Object RESULT = null;
        int nUleft = ((Symbol) stack.elementAt(top - 0)).left;
        int nUright = ((Symbol) stack.elementAt(top - 0)).right;
        Double nU = (Double) ((Symbol) stack.elementAt(top - 0)).value;
        RESULT = nU;
        return new Symbol(10, ((Symbol) stack.elementAt(top - 0)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // Cases 28 and 29 keep only the middle Double of a three-symbol rule and produce id 11; the
      // first and third symbols only set the span ends.
      case 28: // three symbols, passes the middle one's value through
      {
        Object RESULT = null;
        int nV1left = ((Symbol) stack.elementAt(top - 1)).left;
        int nV1right = ((Symbol) stack.elementAt(top - 1)).right;
        Double nV1 = (Double) ((Symbol) stack.elementAt(top - 1)).value;
        RESULT = nV1;
        return new Symbol(11, ((Symbol) stack.elementAt(top - 2)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // Same body as case 28, differing only in the production it serves; the value is still read
      // from top - 1.
      case 29: // three symbols, passes the middle one's value through
      {
        Object RESULT = null;
        int nV2left = ((Symbol) stack.elementAt(top - 1)).left;
        int nV2right = ((Symbol) stack.elementAt(top - 1)).right;
        Double nV2 = (Double) ((Symbol) stack.elementAt(top - 1)).value;
        RESULT = nV2;
        return new Symbol(11, ((Symbol) stack.elementAt(top - 2)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // The minus token sits at top - 1 and the operand at top, so the span starts one symbol
      // below top.
      case 30: // unary arithmetic negation
      {
        Object RESULT = null;
        int nV3left = ((Symbol) stack.elementAt(top - 0)).left;
        int nV3right = ((Symbol) stack.elementAt(top - 0)).right;
        Double nV3 = (Double) ((Symbol) stack.elementAt(top - 0)).value;
        // Computed as 0 - x rather than -x: for x = 2.5 this gives -2.5, and for x = 0.0 it gives
        // 0.0 rather than -0.0.
        RESULT = new Double(0 - nV3.doubleValue());
        return new Symbol(11, ((Symbol) stack.elementAt(top - 1)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // A single numeric value becomes id 11 with its value unchanged.
      case 31: // single numeric value passed through
      {
        Object RESULT = null;
        int nVleft = ((Symbol) stack.elementAt(top - 0)).left;
        int nVright = ((Symbol) stack.elementAt(top - 0)).right;
        Double nV = (Double) ((Symbol) stack.elementAt(top - 0)).value;
        RESULT = nV;
        return new Symbol(11, ((Symbol) stack.elementAt(top - 0)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // Cases 32 and 33 read the Boolean from the first of three symbols (top - 2); the other two
      // are used only for the span end. If the first holds true, case 32 yields true and case 33
      // false; both produce id 3.
      case 32: // three symbols, takes the first one's boolean value
      {
        Object RESULT = null;
        int bVleft = ((Symbol) stack.elementAt(top - 2)).left;
        int bVright = ((Symbol) stack.elementAt(top - 2)).right;
        Boolean bV = (Boolean) ((Symbol) stack.elementAt(top - 2)).value;
        RESULT = new Boolean(bV.booleanValue());
        return new Symbol(3, ((Symbol) stack.elementAt(top - 2)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // Wraps the logical opposite of the first symbol, so a first value of false gives true.
      case 33: // three symbols, negates the first one's boolean value
      {
        Object RESULT = null;
        int bVleft = ((Symbol) stack.elementAt(top - 2)).left;
        int bVright = ((Symbol) stack.elementAt(top - 2)).right;
        Boolean bV = (Boolean) ((Symbol) stack.elementAt(top - 2)).value;
        RESULT = new Boolean(!bV.booleanValue());
        return new Symbol(3, ((Symbol) stack.elementAt(top - 2)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // Cases 34 and 35 yield fixed literals with id 3, from a single symbol whose value is never
      // read.
      case 34: // constant true
      {
        Object RESULT = null;
        RESULT = new Boolean(true);
        return new Symbol(3, ((Symbol) stack.elementAt(top - 0)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      case 35: // constant false
      {
        Object RESULT = null;
        RESULT = new Boolean(false);
        return new Symbol(3, ((Symbol) stack.elementAt(top - 0)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // Same values as cases 34 and 35, but with id 12, so the parser treats these literals as a
      // different nonterminal from the id 3 ones.
      case 36: // constant true
      {
        Object RESULT = null;
        RESULT = new Boolean(true);
        return new Symbol(12, ((Symbol) stack.elementAt(top - 0)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      case 37: // constant false
      {
        Object RESULT = null;
        RESULT = new Boolean(false);
        return new Symbol(12, ((Symbol) stack.elementAt(top - 0)).left, ((Symbol) stack.elementAt(top - 0)).right, RESULT);
      }

      // The right string (top) is searched for the left one (top - 2): for left "ab" and right
      // "xabc", indexOf returns 1, so the result is true; with "ab" and "xyz" it returns -1,
      // giving false. All string comparisons in cases 38 to 45 produce id 4.
      case 38: // true when the right string contains the left one
        {
            Object RESULT =null;
		int sLleft = ((Symbol)stack.elementAt(top-2)).left;
		int sLright = ((Symbol)stack.elementAt(top-2)).right;
		String sL = (String)((Symbol) stack.elementAt(top-2)).value;
		int sTleft = ((Symbol)stack.elementAt(top-0)).left;
		int sTright = ((Symbol)stack.elementAt(top-0)).right;
		Boolean b;
	        // indexOf is case-sensitive, so "AB" is not found in "xabc"; the right value is cast
	        // to String only here, inside the test.
	        if(((String)((Symbol) stack.elementAt(top-0)).value).indexOf(sL) >= 0)
	            b = new Boolean(true);
	        else
	            b = new Boolean(false);
            RESULT = b;
            return new Symbol(4, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
      // Reverses the direction of case 38: left "xabc" and right "ab" gives true, so swapping the
      // operands can change the outcome.
      case 39: // true when the left string contains the right one
        {
            Object RESULT =null;
		int sLleft = ((Symbol)stack.elementAt(top-2)).left;
		int sLright = ((Symbol)stack.elementAt(top-2)).right;
		String sL = (String)((Symbol) stack.elementAt(top-2)).value;
		int sTleft = ((Symbol)stack.elementAt(top-0)).left;
		int sTright = ((Symbol)stack.elementAt(top-0)).right;
		Boolean b;
	        if(sL.indexOf((String)((Symbol) stack.elementAt(top-0)).value) >= 0)
	            b = new Boolean(true);
	        else
	            b = new Boolean(false);
            RESULT = b;
            return new Symbol(4, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
      // compareTo returns 0 only for identical character sequences, so "abc" equals "abc", but
      // "Abc" and "abc" are unequal; a null right value makes compareTo throw
      // NullPointerException.
      case 40: // string comparison: ==
        {
            Object RESULT =null;
		int sLleft = ((Symbol)stack.elementAt(top-2)).left;
		int sLright = ((Symbol)stack.elementAt(top-2)).right;
		String sL = (String)((Symbol) stack.elementAt(top-2)).value;
		int sTleft = ((Symbol)stack.elementAt(top-0)).left;
		int sTright = ((Symbol)stack.elementAt(top-0)).right;
		Boolean b;
	        if(sL.compareTo((String)((Symbol) stack.elementAt(top-0)).value) == 0)
	            b = new Boolean(true);
	        else
	            b = new Boolean(false);
            RESULT = b;
            return new Symbol(4, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
      // The exact negation of case 40, so "Abc" != "abc" is true, because the comparison is
      // case-sensitive.
      case 41: // string comparison: !=
        {
            Object RESULT =null;
		int sLleft = ((Symbol)stack.elementAt(top-2)).left;
		int sLright = ((Symbol)stack.elementAt(top-2)).right;
		String sL = (String)((Symbol) stack.elementAt(top-2)).value;
		int sTleft = ((Symbol)stack.elementAt(top-0)).left;
		int sTright = ((Symbol)stack.elementAt(top-0)).right;
		Boolean b;
	        if(sL.compareTo((String)((Symbol) stack.elementAt(top-0)).value) != 0)
	            b = new Boolean(true);
	        else
	            b = new Boolean(false);
            RESULT = b;
            return new Symbol(4, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
      // Ordering is lexicographic by UTF-16 code unit: "apple" < "banana" is true, "Zoo" < "apple"
      // is also true because uppercase letters sort before lowercase, and "10" < "9" is true
      // because characters are compared, not numbers.
      case 42: // string comparison: <
        {
            Object RESULT =null;
		int sLleft = ((Symbol)stack.elementAt(top-2)).left;
		int sLright = ((Symbol)stack.elementAt(top-2)).right;
		String sL = (String)((Symbol) stack.elementAt(top-2)).value;
		int sTleft = ((Symbol)stack.elementAt(top-0)).left;
		int sTright = ((Symbol)stack.elementAt(top-0)).right;
		Boolean b;
	        if(sL.compareTo((String)((Symbol) stack.elementAt(top-0)).value) < 0)
	            b = new Boolean(true);
	        else
	            b = new Boolean(false);
            RESULT = b;
            return new Symbol(4, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
      // Identical strings satisfy this test, so "ab" <= "ab" is true, while case 42 gives false
      // for the same pair.
      case 43: // string comparison: <=
        {
            Object RESULT =null;
		int sLleft = ((Symbol)stack.elementAt(top-2)).left;
		int sLright = ((Symbol)stack.elementAt(top-2)).right;
		String sL = (String)((Symbol) stack.elementAt(top-2)).value;
		int sTleft = ((Symbol)stack.elementAt(top-0)).left;
		int sTright = ((Symbol)stack.elementAt(top-0)).right;
		Boolean b;
	        if(sL.compareTo((String)((Symbol) stack.elementAt(top-0)).value) <= 0)
	            b = new Boolean(true);
	        else
	            b = new Boolean(false);
            RESULT = b;
            return new Symbol(4, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
      // A proper prefix sorts first, so "abc" > "ab" is true: compareTo falls back to the length
      // difference, giving 1.
      case 44: // string comparison: >
        {
            Object RESULT =null;
		int sLleft = ((Symbol)stack.elementAt(top-2)).left;
		int sLright = ((Symbol)stack.elementAt(top-2)).right;
		String sL = (String)((Symbol) stack.elementAt(top-2)).value;
		int sTleft = ((Symbol)stack.elementAt(top-0)).left;
		int sTright = ((Symbol)stack.elementAt(top-0)).right;
		Boolean b;
	        if(sL.compareTo((String)((Symbol) stack.elementAt(top-0)).value) > 0)
	            b = new Boolean(true);
	        else
	            b = new Boolean(false);
            RESULT = b;
            return new Symbol(4, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
      // True for equal strings as well as for strings that sort after the right one, e.g. "b" >=
      // "abc" because 'b' comes after 'a'.
      case 45: // string comparison: >=
        {
            Object RESULT =null;
		int sLleft = ((Symbol)stack.elementAt(top-2)).left;
		int sLright = ((Symbol)stack.elementAt(top-2)).right;
		String sL = (String)((Symbol) stack.elementAt(top-2)).value;
		int sTleft = ((Symbol)stack.elementAt(top-0)).left;
		int sTright = ((Symbol)stack.elementAt(top-0)).right;
		Boolean b;
	        if(sL.compareTo((String)((Symbol) stack.elementAt(top-0)).value) >= 0)
	            b = new Boolean(true);
	        else
	            b = new Boolean(false);
            RESULT = b;
            return new Symbol(4, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
      // Any act_num without a case, such as 46 or -1, throws a checked Exception out of
      // executeAction instead of returning a symbol.
      default:
        throw new Exception(
                "Invalid action number found in internal parse table");

    }
  }

}
