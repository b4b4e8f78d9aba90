/*
 * Presents a six-character code entry as separate character boxes with underlines, backed by one
 * EditText from the inflated layout. Every text change copies the whole input into code, tells the
 * optional listener whether at least six characters are present, and redraws the boxes: filled
 * slots show their character with an active underline, the rest are blanked with a grey one.
 * getEditContent returns the last copied text.
 */
package com.norvilix.nicestore.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvilix.nicestore.R;

public class InviteCodeView extends ConstraintLayout implements TextWatcher {
    private EditText editText;
    private TextView[] digitViews;
    private View[] lineViews;
    private String code;
    private OnInputCompleteListener listener;
    /**
     * The arrays are sized from this value but filled from six fixed view ids, so changing it also
     * needs matching views in the layout.
     */
    private static int codeLength = 6;
    private Context context;

    public InviteCodeView(Context context) {
        this(context, null);
    }

    public InviteCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InviteCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates into this view itself, so the ids below are found among its own children.
        View.inflate(context, R.layout.view_verify_code, this);

        digitViews = new TextView[codeLength];
        digitViews[0] = findViewById(R.id.tv_0);
        digitViews[1] = findViewById(R.id.tv_1);
        digitViews[2] = findViewById(R.id.tv_2);
        digitViews[3] = findViewById(R.id.tv_3);
        digitViews[4] = findViewById(R.id.tv_4);
        digitViews[5] = findViewById(R.id.tv_5);

        lineViews = new View[codeLength];
        lineViews[0] = findViewById(R.id.line0);
        lineViews[1] = findViewById(R.id.line1);
        lineViews[2] = findViewById(R.id.line2);
        lineViews[3] = findViewById(R.id.line3);
        lineViews[4] = findViewById(R.id.line4);
        lineViews[5] = findViewById(R.id.line5);

        editText = findViewById(R.id.edit_text_view);
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stays null until the first text change, so getEditContent returns null before any input.
        code = editText.getText().toString();
        // Fires on every change, so the listener can hear the same state several times in a row.
        if (listener != null) {
            if (code.length() >= codeLength) {
                listener.onInputComplete();
            } else {
                listener.onInputIncomplete();
            }
        }

        // Characters past the sixth stay in code but are not shown. Example: input 123 fills slots
        // 0 to 2 and clears slots 3 to 5.
        for (int i = 0; i < codeLength; i++) {
            if (i < code.length()) {
                digitViews[i].setText(String.valueOf(code.charAt(i)));
                lineViews[i].setBackgroundColor(getResources().getColor(R.color.colorText));
            } else {
                digitViews[i].setText("");
                lineViews[i].setBackgroundColor(getResources().getColor(R.color.colorText_999));
            }
        }
    }

    /**
     * 接口
     **/
    public interface OnInputCompleteListener {
        void onInputComplete();

        void onInputIncomplete();
    }

    public void setInputCompleteListener(OnInputCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * 获取验证码内容
     **/
    public String getEditContent() {
        return this.code;
    }

}
