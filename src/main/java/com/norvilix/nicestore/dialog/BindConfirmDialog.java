/*
 * Asks for a final confirmation of an account binding, showing a tip line, a second account line
 * and a balance. The caller fills these with showWechatBind or showPhoneBind plus setBalance,
 * stores a type with setBindType and registers a ConfirmListener. Confirm dismisses and passes the
 * stored type back; cancel only dismisses.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;

public class BindConfirmDialog extends BaseDialog {

    private TextView tipsText;
    private TextView secondAccountText;
    private TextView balanceText;
    private TextView confirmButton;
    private TextView cancelButton;

    private int bindType;

    public BindConfirmDialog(Activity activity) {
        super(activity);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_bind_confirm);
        tipsText = findViewById(R.id.tv_dialog_confirm_tips);
        secondAccountText = findViewById(R.id.tv_dialog_second_account);
        balanceText = findViewById(R.id.tv_dialog_balance);

        confirmButton = findViewById(R.id.btn_bind_confirm_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    // Echoes whatever setBindType stored; without that call the listener receives
                    // 0.
                    listener.onConfirm(bindType);
                }
            }
        });

        cancelButton = findViewById(R.id.btn_bind_confirm_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public void showWechatBind(String phone, String wechat) {
        // The phone goes into the second-account line and the WeChat name into the tip.
        secondAccountText.setText(String.format(getString(R.string.bind_account_dialog_phone), phone));
        tipsText.setText(String.format(getString(R.string.bind_account_confirm_tips_wechat), wechat));
    }

    /**
     * The argument order is WeChat first, then phone. The phone fills the tip and WeChat fills the
     * second-account line, the mirror image of showWechatBind.
     */
    public void showPhoneBind(String wechat, String phone) {
        tipsText.setText(String.format(getString(R.string.bind_account_confirm_tips_phone), phone));
        secondAccountText.setText(String.format(getString(R.string.bind_account_dialog_wechat), wechat));
    }

    public void setBalance(String text) {
        // The balance text is substituted into a format resource, so it is shown exactly as given,
        // with no numeric formatting.
        balanceText.setText(String.format(getString(R.string.bind_account_confirm_balance), text));
    }

    private ConfirmListener listener;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm(int bindType);
    }
}
