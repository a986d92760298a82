/*
 * Drives the calculator screen by tapping its buttons through type, then reads the expression
 * line, the result line and the history list. Each test starts from a fresh activity built in
 * open, so typed state carries over only within one test. Pressing = ends an expression, and a
 * following digit starts a new one rather than extending the result. The history puts its newest
 * entry at index 0, so every history check reads item 0.
 */
package com.zenreria.zdzq.activty;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pvkrnf.yopmr.yzzri.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {
    private CalculatorActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
    }

    // one character a key: digits . + - * / % ( ), A for AC, D for DEL, = for the result
    private void type(String keys) {
        // Keys are pressed in string order, so one call such as "A8/0.0=" clears, types the
        // expression and evaluates it.
        for (char key : keys.toCharArray()) {
            int id;
            switch (key) {
                case '.': id = R.id.button_dot; break;
                case '+': id = R.id.button_add; break;
                case '-': id = R.id.button_minus; break;
                case '*': id = R.id.button_mult; break;
                case '/': id = R.id.button_divide; break;
                case '%': id = R.id.button_modulus; break;
                case '(': id = R.id.button_left; break;
                case ')': id = R.id.button_right; break;
                case 'A': id = R.id.button_ac; break;
                case 'D': id = R.id.button_del; break;
                case '=': id = R.id.button_result; break;
                // Any other character, which in these tests is a digit, is looked up as the id
                // named button_ plus that character, so '7' finds button_7; a character with no
                // such id gives 0, and findViewById then returns null.
                default: id = activity.getResources().getIdentifier("button_" + key, "id", activity.getPackageName());
            }
            activity.findViewById(id).performClick();
        }
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The history list's adapter is cast so that getItem and getItemCount can be read.
     */
    private BaseQuickAdapter<?, ?> history() {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
    }

    @Test
    public void keysBuildTheExpressionAndEqualsAddsItToTheHistory() {
        type("12+3*(4-1)");
        assertEquals("12+3*(4-1)", shown(R.id.text_view));
        type("=");
        // 3*(4-1) is 9 before the addition is done, so 12+9 gives 21.
        assertEquals("21", shown(R.id.result_view));
        assertEquals("12+3*(4-1)=21", history().getItem(0));
        type("7%3=");
        assertEquals("1", shown(R.id.result_view));
        // The 7 started a new expression instead of extending 21, and its entry now sits at index
        // 0 above the earlier one.
        assertEquals("7%3=1", history().getItem(0));
        type("1/3=");
        // One third is shown to twenty decimal places.
        assertEquals("0.33333333333333333333", shown(R.id.result_view));
    }

    @Test
    public void errorsShowTheirTextAndAddNothing() {
        type("5/0=");
        assertEquals("不能除以零", shown(R.id.result_view));
        type("5%0=");
        assertEquals("不能取模零", shown(R.id.result_view));
        // a zero divisor written otherwise is caught too
        type("A8/0.0=");
        assertEquals("不能除以零", shown(R.id.result_view));
        type("A6/(1.5-1.5)=");
        assertEquals("不能除以零", shown(R.id.result_view));
        type("A5%0.0=");
        assertEquals("不能取模零", shown(R.id.result_view));
        // An unmatched closing bracket fails with the general error text rather than a
        // zero-divisor one.
        type("1+2)=");
        assertEquals("出错", shown(R.id.result_view));
        // No failed evaluation reaches the history, so it is still empty after all six errors.
        assertEquals(0, history().getItemCount());
    }

    @Test
    public void acClearsAllAndDelTakesBackTheLastKey() {
        type("12+");
        type("D");
        assertEquals("12", shown(R.id.text_view));
        type("*3=");
        assertEquals("36", shown(R.id.result_view));
        type("A");
        assertEquals("", shown(R.id.text_view));
        assertEquals("", shown(R.id.result_view));
        type("4=");
        assertEquals("4", shown(R.id.result_view));
    }

    @Test
    public void precedenceAndBrackets() {
        type("2+3*4=");
        assertEquals("14", shown(R.id.result_view));
        // Operators of equal rank go left to right: (8-2)+1 is 7, where 8-(2+1) would be 5.
        type("8-2+1=");
        assertEquals("7", shown(R.id.result_view));
        type("(2+3)*4=");
        assertEquals("20", shown(R.id.result_view));
        // a missing closing bracket is added, and a digit before '(' multiplies
        type("2(1+2=");
        // The typed 2(1+2 is read as 2*(1+2), which is 6.
        assertEquals("6", shown(R.id.result_view));
    }

    @Test
    public void negativeNumbers() {
        type("3*(-2)=");
        assertEquals("-6", shown(R.id.result_view));
        // a minus after an operator opens a bracket for a negative number
        type("5*-3=");
        assertEquals("5*(-3)=-15", history().getItem(0));
        type("A-4+1=");
        assertEquals("-3", shown(R.id.result_view));
        // a minus right after a result goes on from it
        type("-5=");
        // The earlier result -3 goes into the history written as 0-3, then -5 gives -8.
        assertEquals("0-3-5=-8", history().getItem(0));
    }

    @Test
    public void leadingZerosAndTheDecimalPoint() {
        type("05");
        assertEquals("5", shown(R.id.text_view));
        type("A00");
        assertEquals("0", shown(R.id.text_view));
        type("A.5+.");
        assertEquals("0.5+0.", shown(R.id.text_view));
        type("5.=");
        // The line now reads 0.5+0.5., and 0.5+0.5 gives 1.
        assertEquals("1", shown(R.id.result_view));
        // a second point in one number is ignored, and trailing zeros are dropped
        type("1.5.5*2=");
        // The line reads 1.55*2, which is 3.10 and is shown as 3.1.
        assertEquals("3.1", shown(R.id.result_view));
        type("A1.5D");
        assertEquals("1.", shown(R.id.text_view));
        type("D.2=");
        // DEL takes the point off "1.", leaving 1, and .2 then makes 1.2.
        assertEquals("1.2", shown(R.id.result_view));
        // a point taken back after a zero digit keeps that digit
        type("A10.D");
        assertEquals("10", shown(R.id.text_view));
    }
}
