/*
 * Runs a button-driven calculator screen. Each key press edits an expression string and a few
 * flags, and the equals key normalises that string, converts it to reverse Polish order and
 * evaluates it with BigDecimal. The flags hasDecimalPoint and isZeroInput describe only the number
 * currently being typed. Whenever an operator or parenthesis ends that number, both flags are
 * pushed onto two parallel stacks so that deleting the operator can pop them back. Parenthesis
 * counters let equals close open groups or reject extra closing ones, and the last result is kept
 * so that a following operator can continue from it.
 */
package com.zenreria.zdzq.activty;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.zdzq.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.Stack;

public class CalculatorActivity extends AdActivity implements View.OnClickListener {

    //最终表达式
    private final StringBuilder expression = new StringBuilder();
    //上一个表达式
    private String lastExpression = "";
    //运算结果
    private String result = "";
    //小数点标志
    private boolean hasDecimalPoint = false;

    /**
     * Holds the hasDecimalPoint value that was in force before each operator or parenthesis was
     * appended. The delete key pops it when it removes such a character, so deleting the "+" from
     * "1.5+" again blocks a second point in 1.5.
     */
    private final Stack<Boolean> decimalFlagStack = new Stack<>();

    //前导零标志
    private boolean isZeroInput = false;

    /**
     * Parallel to decimalFlagStack, saving isZeroInput at the same moments. Both stacks are pushed
     * together, and both are cleared by AC and by the equals key.
     */
    private final Stack<Boolean> zeroFlagStack = new Stack<>();

    //左括号数
    private int leftParenCount = 0;
    //右括号数
    private int rightParenCount = 0;

    /**
     * Shows the expression being typed. After equals it shows the expression as it stood when
     * equals was pressed, before any padding was added.
     */
    private TextView expressionView;

    /**
     * Shows the latest result or error message; every key press first blanks it.
     */
    private TextView resultView;

    /**
     * History of evaluations as "expression=result" strings, newest first.
     */
    private BaseQuickAdapter<String, BaseViewHolder> resultAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calculator;
    }

    /**
     * Wires every key to onClick, makes the top bar's back button close the screen, and binds each
     * history string to one text item in the list.
     */
    @RequiresApi(api = 26)
    @Override
    protected void initViews() {
        QMUITopBarLayout topBarLayout = rootView.findViewById(R.id.topBar);
        topBarLayout.setTitle("计算器");
        topBarLayout.addLeftBackImageButton().setOnClickListener(view -> finish());
        expressionView = rootView.findViewById(R.id.text_view);
        resultView = rootView.findViewById(R.id.result_view);
        rootView.findViewById(R.id.button_1).setOnClickListener(this);
        rootView.findViewById(R.id.button_2).setOnClickListener(this);
        rootView.findViewById(R.id.button_3).setOnClickListener(this);
        rootView.findViewById(R.id.button_4).setOnClickListener(this);
        rootView.findViewById(R.id.button_5).setOnClickListener(this);
        rootView.findViewById(R.id.button_6).setOnClickListener(this);
        rootView.findViewById(R.id.button_7).setOnClickListener(this);
        rootView.findViewById(R.id.button_8).setOnClickListener(this);
        rootView.findViewById(R.id.button_9).setOnClickListener(this);
        rootView.findViewById(R.id.button_0).setOnClickListener(this);
        rootView.findViewById(R.id.button_dot).setOnClickListener(this);
        rootView.findViewById(R.id.button_add).setOnClickListener(this);
        rootView.findViewById(R.id.button_minus).setOnClickListener(this);
        rootView.findViewById(R.id.button_mult).setOnClickListener(this);
        rootView.findViewById(R.id.button_divide).setOnClickListener(this);
        rootView.findViewById(R.id.button_modulus).setOnClickListener(this);
        rootView.findViewById(R.id.button_ac).setOnClickListener(this);
        rootView.findViewById(R.id.button_del).setOnClickListener(this);
        rootView.findViewById(R.id.button_left).setOnClickListener(this);
        rootView.findViewById(R.id.button_right).setOnClickListener(this);
        rootView.findViewById(R.id.button_result).setOnClickListener(this);
        resultAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_calculator_result) {
            @Override
            protected void convert(BaseViewHolder viewHolder, String s) {
                viewHolder.setText(R.id.tv_text, s);
            }
        };
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(resultAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Handles +, *, / and %. An operator typed right after another replaces it, so "5*" then "/"
     * gives "5/". Otherwise the operator ends the current number, so its flags are saved and then
     * reset. On an empty expression the operator is added only when result holds a number, which
     * becomes the first operand: result "12" and "*" give "12*". An empty or error result leaves
     * the key without effect.
     */
    private void appendOperator(char operator, String qOperator) {
        //以运算符结尾时, 多个运算符取最后一个
        if (expression.length() != 0 && endsWithOperator()) {
            expression.setCharAt(expression.length() - 1, operator);
        }
        //追加运算符
        else if (expression.length() != 0) {
            expression.append(operator);
            //保存上一次零标志和小数点标志
            zeroFlagStack.push(isZeroInput);
            decimalFlagStack.push(hasDecimalPoint);
            //无前导零
            isZeroInput = false;
            //不第二次小数点
            hasDecimalPoint = false;
        }
        //如果前面有运算结果, 作为后面的第一个操作数
        if (result.matches("[-]?\\d+[.]?\\d*") && expression.length() == 0) {
            expression.append(result)
                    .append(qOperator);
            // The flags come from the reused result, so deleting back over the operator restores
            // them: "2.5" sets the point flag, and only exactly "0" sets the zero flag.
            hasDecimalPoint = result.matches("[-]?\\d*[.]\\d*");
            isZeroInput = "0".equals(result);
            //保存上一次零标志和小数点标志
            zeroFlagStack.push(isZeroInput);
            decimalFlagStack.push(hasDecimalPoint);
            //无前导零
            isZeroInput = false;
            //不第二次小数点
            hasDecimalPoint = false;
        }
    }

    /**
     * 是否以运算符结尾
     */
    private boolean endsWithOperator() {
        // Checks the last character against the five binary operators. Both callers test for a
        // non-empty expression first, because charAt on index -1 would throw.
        return expression.charAt(expression.length() - 1) == '+'
                || expression.charAt(expression.length() - 1) == '-'
                || expression.charAt(expression.length() - 1) == '*'
                || expression.charAt(expression.length() - 1) == '/'
                || expression.charAt(expression.length() - 1) == '%';
    }

    /**
     * 计算逆波兰式
     */
    public void evaluateRpn(Queue<Object> rpnQueue) {
        // Evaluates with an operand stack. Numbers are pushed, and each operator pops the right
        // operand first, then the left, and pushes their combination. For "2+3*4" the queue 2 3 4
        // * + leaves 2,12 after "*" and 14 after "+". The single remaining value becomes result.
        Stack<BigDecimal> stack = new Stack<>();
        while (!rpnQueue.isEmpty()) {
            BigDecimal a, b, p;
            Object obj = rpnQueue.poll();
            //是运算符时
            if (obj.getClass() == Character.class) {
                char operator = (char) obj;
                b = stack.pop();
                a = stack.pop();
                // 根据操作符进行相应的四则运算
                switch (operator) {
                    case '+':
                        p = a.add(b);
                        break;
                    case '-':
                        p = a.subtract(b);
                        break;
                    case '*':
                        p = a.multiply(b);
                        break;
                    // Division shares its branch with the default label. '%' still reaches its own
                    // case below, because Java matches case labels regardless of their order.
                    case '/':
                    default:
                        // On a zero divisor the message becomes the result and evaluation stops.
                        if (b.signum() == 0) {
                            result = "不能除以零";
                            return;
                        }
                        // A zero dividend yields plain 0 without calling divide.
                        if ("0".equals(a.toString())) {
                            p = new BigDecimal("0");
                        } else {
                            //保留20位小数, 四舍五入
                            p = a.divide(b, 20, BigDecimal.ROUND_HALF_UP);
                        }
                        break;
                    case '%':
                        if (b.signum() == 0) {
                            result = "不能取模零";
                            return;
                        }
                        // The remainder of the truncated division takes the sign of the dividend:
                        // -7 % 3 gives -1.
                        p = a.divideAndRemainder(b)[1];
                        break;
                }
            } else {
                p = (BigDecimal) obj;
            }
            stack.push(p);
        }
        // toPlainString keeps exponent notation out of the displayed result.
        result = stack.pop().toPlainString();
        //结果是小数时, 去掉末尾的0, 小数点后面都是0时也去掉小数点
        if (result.matches("[-]?\\d*[.]\\d*")) {
            // Only strings with a point get here, so integers such as 100 keep their zeros.
            // Trailing zeros are skipped, then a bare point is dropped: 10/4 gives
            // 2.50000000000000000000, trimmed to "2.5", and 6/3 ends as "2".
            int j = result.length() - 1;
            while (result.charAt(j) == '0') {
                j--;
            }
            if (result.charAt(j) == '.') {
                j--;
            }
            result = result.substring(0, j + 1);
        }
    }

    //解析表达式为逆波兰式
    public void parseExpression(String expression) {
        // Converts the infix string to reverse Polish order with an operator stack, then evaluates
        // it if the counts fit. Digits and points gather in sb and become one BigDecimal operand
        // when another character arrives or the input ends. "*", "/" and "%" pop only operators of
        // their own level. "+" and "-" pop everything down to the nearest "(", which makes
        // operators left-associative and gives multiplication precedence over addition.
        boolean isPoint, isDigit;
        //逆波兰式
        Queue<Object> rpn = new LinkedList<>();
        //运算符栈
        Stack<Character> cStack = new Stack<>();
        StringBuilder sb = new StringBuilder();
        //操作数数量和运算符数量
        int operandCount = 0, operatorCount = 0;
        int i;
        for (i = 0; i < expression.length(); i++) {
            char ch = expression.charAt(i);
            isPoint = ch == '.';
            isDigit = '0' <= ch && ch <= '9';
            //是数字或者小数点
            if (isPoint || isDigit) {
                //数字或小数点
                sb.append(ch);
            }
            //是其它字符
            else {
                //如果数字缓存区有数字
                if (sb.length() != 0) {
                    //缓存操作数到操作数缓存区
                    rpn.offer(new BigDecimal(sb.toString()));
                    //操作数数量+1
                    operandCount++;
                    //清空数据缓存区
                    sb.delete(0, sb.length());
                }
                //左括号后面的负号, 后面是数字时, 是负数
                if (ch == '-' && expression.charAt(i - 1) == '(') {
                    //继续下一次循环
                    if ('0' <= expression.charAt(i + 1) && expression.charAt(i + 1) <= '9') {
                        // A "-" right after "(" and before a digit is a sign. It starts the
                        // operand in sb instead of being queued, so "(-5)" yields the operand -5
                        // and no operator is counted.
                        sb.append(ch);
                        continue;
                    }
                }
                switch (ch) {
                    case '(':
                        //左括号直接入操作符栈(st)
                        cStack.push(ch);
                        break;
                    case ')':
                        //遇到右括号开始进行出栈操作，将栈中的左括号之前的运算符都放到queue中
                        while (!cStack.empty() && cStack.peek() != '(') {
                            // operatorCount grows with every operator moved to the queue;
                            // parentheses are never counted.
                            rpn.offer(cStack.pop());
                            operatorCount++;
                        }
                        //开始弹出运算符栈（st），将左括号从栈中出栈，既不加入queue也不加入st中。
                        if (!cStack.isEmpty()) {
                            // A ")" with no matching "(" finds the stack empty and is dropped.
                            cStack.pop();
                        }
                        break;
                    case '+':
                    case '-': {
                        //如果当前运算符是加号或者减号，并且栈不为空，栈内是一个左括号，则当前运算符直接入栈st
                        if (!cStack.isEmpty() && cStack.peek() == '(') {
                            cStack.push(ch);
                        }
                        //如果当前运算符是加号或者减号，并且栈不为空，栈内不是一个左括号
                        else {
                            while (!cStack.empty() && cStack.peek() != '(') {
                                rpn.offer(cStack.pop());
                                operatorCount++;
                            }
                            cStack.push(ch);
                        }
                        break;
                    }
                    case '*':
                    case '/':
                    case '%': {
                        //栈顶运算符是*、/或%时，先将它们出栈放到queue中
                        while (!cStack.empty() && (cStack.peek() == '*'
                                || cStack.peek() == '/' || cStack.peek() == '%')) {
                            rpn.offer(cStack.pop());
                            operatorCount++;
                        }
                        //当前运算符入栈st
                        cStack.push(ch);
                        break;
                    }
                }
            }
        }
        //如果数字缓存区有数字
        if (sb.length() != 0) {
            //缓存操作数到操作数缓存区
            rpn.offer(new BigDecimal(sb.toString()));
            //操作数数量+1
            operandCount++;
        }
        //将剩下的运算符都放到逆波兰式中
        while (!cStack.empty()) {
            // Operators still on the stack leave last-in first-out, so a higher-precedence one
            // pushed last is applied first.
            rpn.offer(cStack.pop());
            operatorCount++;
        }
        //操作数比运算符多一个
        operatorCount++;
        // A well-formed expression has one operand more than it has operators, which the increment
        // above encodes: "2+3*4" has 3 operands and 2 operators. "(-)" has 0 operands and 1
        // operator, so it reports an error without evaluating.
        if (operandCount == operatorCount) {
            evaluateRpn(rpn);
        } else {
            result = "出错";
        }
    }

    @Override
    public void onClick(View v) {
        // Only the display is blanked. The result field survives, so a following operator can
        // continue from it.
        resultView.setText("");
        switch (v.getId()) {
            case R.id.button_add:
                appendOperator('+', "+");
                break;
            // Minus may start a negative number. After an operator it opens "(" first, so "5*"
            // becomes "5*(-", and equals later closes the group. The "(" gets its own saved flags,
            // so delete can undo it separately from the "-".
            case R.id.button_minus:
                // 如果前面以运算符结尾, 输入的是负数
                if (expression.length() != 0 && endsWithOperator()) {
                    //输入负数, 开始加左括号
                    expression.append('(');
                    //保存上一次零标志和小数点标志
                    zeroFlagStack.push(isZeroInput);
                    decimalFlagStack.push(hasDecimalPoint);
                    leftParenCount++;
                }
                //如果前面有运算结果, 作为第一个操作数
                if (result.matches("[-]?\\d+[.]?\\d*") && expression.length() == 0) {
                    // An empty expression starts from a numeric previous result, so "7" becomes
                    // "7-". With no result, a lone "-" begins the expression, and equals later
                    // prefixes it with 0.
                    expression.append(result);
                    hasDecimalPoint = result.matches("[-]?\\d*[.]\\d*");
                    isZeroInput = "0".equals(result);
                }
                expression.append('-');
                zeroFlagStack.push(isZeroInput);
                decimalFlagStack.push(hasDecimalPoint);
                isZeroInput = false;
                hasDecimalPoint = false;
                break;
            case R.id.button_mult:
                appendOperator('*', "*");
                break;
            case R.id.button_divide:
                appendOperator('/', "/");
                break;
            case R.id.button_modulus:
                appendOperator('%', "%");
                break;
            case R.id.button_left:
                // Parentheses end the current number the way an operator does, so they push and
                // reset the same flags. No balance check is made at this point.
                expression.append('(');
                leftParenCount++;
                zeroFlagStack.push(isZeroInput);
                decimalFlagStack.push(hasDecimalPoint);
                isZeroInput = false;
                hasDecimalPoint = false;
                break;
            case R.id.button_right:
                expression.append(')');
                rightParenCount++;
                zeroFlagStack.push(isZeroInput);
                decimalFlagStack.push(hasDecimalPoint);
                isZeroInput = false;
                hasDecimalPoint = false;
                break;
            case R.id.button_0:
                // A zero is ignored while the current number is only a leading zero, so "00"
                // cannot be typed. A zero that starts a number, at the very beginning or after an
                // operator or parenthesis, sets isZeroInput. After a digit or point, as in "10" or
                // "0.0", it is an ordinary digit.
                if (!isZeroInput) {
                    expression.append('0');
                    //前一个字符不是数字也不是小数点时, 是前导零
                    if (expression.length() != 1) {
                        if (!('0' <= expression.charAt(expression.length() - 2)
                                && expression.charAt(expression.length() - 2) <= '9')) {
                            if (expression.charAt(expression.length() - 2) != '.') {
                                //是前导零
                                isZeroInput = true;
                            }
                        }
                    }
                    // 是第一个数字, 则是前导零
                    else {
                        isZeroInput = true;
                    }
                }
                break;
            case R.id.button_1:
                // A digit replaces a lone leading zero, so "3+0" followed by 7 gives "3+7" rather
                // than "3+07". Digits 2 to 9 below repeat this.
                if (isZeroInput) {
                    // 清除前导零
                    expression.deleteCharAt(expression.length() - 1);
                    isZeroInput = false;
                }
                expression.append('1');
                break;
            case R.id.button_2:
                if (isZeroInput) {
                    expression.deleteCharAt(expression.length() - 1);
                    isZeroInput = false;
                }
                expression.append('2');
                break;
            case R.id.button_3:
                if (isZeroInput) {
                    expression.deleteCharAt(expression.length() - 1);
                    isZeroInput = false;
                }
                expression.append('3');
                break;
            case R.id.button_4:
                if (isZeroInput) {
                    expression.deleteCharAt(expression.length() - 1);
                    isZeroInput = false;
                }
                expression.append('4');
                break;
            case R.id.button_5:
                if (isZeroInput) {
                    expression.deleteCharAt(expression.length() - 1);
                    isZeroInput = false;
                }
                expression.append('5');
                break;
            case R.id.button_6:
                if (isZeroInput) {
                    expression.deleteCharAt(expression.length() - 1);
                    isZeroInput = false;
                }
                expression.append('6');
                break;
            case R.id.button_7:
                if (isZeroInput) {
                    expression.deleteCharAt(expression.length() - 1);
                    isZeroInput = false;
                }
                expression.append('7');
                break;
            case R.id.button_8:
                if (isZeroInput) {
                    expression.deleteCharAt(expression.length() - 1);
                    isZeroInput = false;
                }
                expression.append('8');
                break;
            case R.id.button_9:
                if (isZeroInput) {
                    expression.deleteCharAt(expression.length() - 1);
                    isZeroInput = false;
                }
                expression.append('9');
                break;
            case R.id.button_dot:
                //如果小数点标志为false
                if (!hasDecimalPoint) {
                    // Only one point is allowed per number. A point with no digit before it is
                    // written as "0.", so "5+" then "." gives "5+0.". Setting the point flag also
                    // clears isZeroInput, so "0." can take further zeros.
                    if (expression.length() != 0) {
                        //前面是数字
                        if ('0' <= expression.charAt(expression.length() - 1)
                                && expression.charAt(expression.length() - 1) <= '9') {
                            expression.append('.');
                        }
                        //前面是运算符
                        else {
                            expression.append("0.");
                        }
                    } else {
                        expression.append("0.");
                    }
                    hasDecimalPoint = true;
                    //如果输入小数点, 说明不是前导零了
                    isZeroInput = false;
                }
                break;
            case R.id.button_ac:
                // Also clears the stored result, so the next operator cannot reuse it. The method
                // returns early because both views are already blank.
                if (expression.length() != 0) {
                    expression.delete(0, expression.length());
                }
                //重置所有标志
                hasDecimalPoint = false;
                isZeroInput = false;
                zeroFlagStack.clear();
                decimalFlagStack.clear();
                lastExpression = "";
                result = "";
                leftParenCount = 0;
                rightParenCount = 0;
                resultView.setText("");
                expressionView.setText("");
                return;
            case R.id.button_del:
                if (expression.length() != 0) {
                    // 删除小数点
                    if (expression.charAt(expression.length() - 1) == '.') {
                        hasDecimalPoint = false;
                        //有前导0, 也删掉; 数字里的0留着, 如 "10."
                        if (expression.charAt(expression.length() - 2) == '0' && (expression.length() == 2
                                || !Character.isDigit(expression.charAt(expression.length() - 3)))) {
                            // When the point follows a zero that began the number, as in "3+0.",
                            // the point is removed here and the zero by the final deletion, giving
                            // "3+".
                            expression.deleteCharAt(expression.length() - 1);
                        }
                    }
                    //删除左右括号时,记住删除数量,以便输出结果时合法
                    if (expression.charAt(expression.length() - 1) == '(') {
                        leftParenCount--;
                    }
                    if (expression.charAt(expression.length() - 1) == ')') {
                        rightParenCount--;
                    }
                    //删除前是前导零
                    if (expression.charAt(expression.length() - 1) == '0' && isZeroInput) {
                        // Removing a leading zero leaves no zero-started number in progress.
                        isZeroInput = false;
                    }
                    //没删除前,前一个不是小数点,且前一个不是数字
                    if (expression.charAt(expression.length() - 1) != '.') {
                        if (!('0' <= expression.charAt(expression.length() - 1)
                                && expression.charAt(expression.length() - 1) <= '9')) {
                            // The character being removed is an operator or parenthesis that ended
                            // a number, so the flags saved when it was appended come back.
                            // Deleting "+" from "1.5+" restores the point flag, and a second point
                            // is refused again.
                            if (!decimalFlagStack.isEmpty()) {
                                hasDecimalPoint = decimalFlagStack.pop();
                            }
                            if (!zeroFlagStack.isEmpty()) {
                                isZeroInput = zeroFlagStack.pop();
                            }
                        }
                    }
                    expression.deleteCharAt(expression.length() - 1);
                }
                resultView.setText("");
                break;
            case R.id.button_result:
                if (expression.length() != 0) {
                    expressionView.setText(expression.toString());
                    hasDecimalPoint = false;
                    isZeroInput = false;
                    //重置所有标志
                    zeroFlagStack.clear();
                    decimalFlagStack.clear();
                    //左括号数量小于右括号数量, 不完整的运算式, 报错
                    if (leftParenCount < rightParenCount) {
                        result = "出错";
                        expression.delete(0, expression.length());
                        resultView.setText(result);
                        leftParenCount = 0;
                        rightParenCount = 0;
                        return;
                    }
                    //左括号数量大于右括号数量, 补括号
                    else if (leftParenCount > rightParenCount) {
                        // Missing closing parentheses are appended, so "(2+3" becomes "(2+3)".
                        while (leftParenCount > rightParenCount) {
                            expression.append(')');
                            rightParenCount++;
                        }
                    }
                    //数量相等, 不用操作
                    //处理运算式开头是负数的情况
                    if (expression.charAt(0) == '-') {
                        // A leading minus gets a zero operand, so "-5+2" is evaluated as "0-5+2".
                        expression.insert(0, '0');
                    }
                    //运算符后面是空的
                    if (expression.charAt(expression.length() - 1) == '+'
                            || expression.charAt(expression.length() - 1) == '-') {
                        // An expression ending in an operator gets a filler operand: 0 after "+"
                        // or "-", and 1 after "*", "/" or "%". So "8*" evaluates to 8.
                        expression.append('0');
                    }
                    if (expression.charAt(expression.length() - 1) == '*'
                            || expression.charAt(expression.length() - 1) == '/'
                            || expression.charAt(expression.length() - 1) == '%') {
                        expression.append('1');
                    }
                    //处理乘以括号的情况
                    for (int i = 1; i < expression.length() - 1; i++) {
                        char temp = expression.charAt(i);
                        if (temp == '(') {
                            if (expression.charAt(i - 1) == '.'
                                    || ('0' <= expression.charAt(i - 1)
                                    && expression.charAt(i - 1) <= '9')) {
                                expression.insert(i, '*');
                            }
                        }
                        if (temp == ')') {
                            if ('0' <= expression.charAt(i + 1)
                                    && expression.charAt(i + 1) <= '9') {
                                expression.insert(i + 1, '*');
                            }
                        }
                    }
                    //保存最终表达式
                    lastExpression = expression.toString();
                    //重置表达式为""
                    expression.delete(0, expression.length());
                    //解析表达式
                    parseExpression(lastExpression);
                    //结果合法时, 加入历史记录
                    if (!result.equals("出错") && !result.equals("不能取模零")
                            && !result.equals("不能除以零")) {
                        // Only numeric outcomes enter the history, at index 0 so the newest is on
                        // top, for example "2+3*4=14". The three error messages are left out.
                        resultAdapter.addData(0, String.format(Locale.CHINA, "%s=%s",
                                lastExpression, result));
                    }
                    lastExpression = "";
                    leftParenCount = 0;
                    rightParenCount = 0;
                }
                // Falling through into default returns before the last line of the method.
                // expressionView therefore keeps the expression shown at the start of equals
                // instead of the now-empty builder. With an empty expression, equals just
                // redisplays the last result.
                resultView.setText(result);
            default:
                return;
        }
        // Every other key ends here and shows the edited expression.
        expressionView.setText(expression.toString());
    }
}
