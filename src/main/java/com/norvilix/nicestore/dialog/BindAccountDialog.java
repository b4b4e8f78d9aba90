/*
 * Offers a choice between a phone option and a WeChat option, with phone preselected. Callers set
 * the tip text with setBindType and the two radio labels with setPhone and setWechat, register a
 * BindTypeListener, and then show the dialog. Confirm dismisses and reports the checked radio as 1
 * for phone or 2 for WeChat. Cancel only dismisses and never calls the listener.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvilix.nicestore.R;

public class BindAccountDialog extends BaseDialog {

    private TextView tipsText;
    private RadioButton phoneRadio;
    private RadioButton wechatRadio;
    private TextView confirmButton;
    private TextView cancelButton;

    // 1: phone, 2: wechat
    private int bindType = 1;

    public BindAccountDialog(Activity activity) {
        super(activity);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_bind_account);
        tipsText = findViewById(R.id.tv_dialog_confirm_tips);
        phoneRadio = findViewById(R.id.cb_dialog_bind_1);
        phoneRadio.setChecked(true);
        wechatRadio = findViewById(R.id.cb_dialog_bind_2);

        confirmButton = findViewById(R.id.btn_bind_dialog_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    // The reported type comes from the radios, not from bindType: if WeChat is
                    // checked the listener gets 2, otherwise 1.
                    int type = wechatRadio.isChecked() ? 2 : 1;
                    listener.onBindTypeSelected(type);
                }
            }
        });

        cancelButton = findViewById(R.id.btn_bind_dialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * This only selects the tips text: 2 picks the WeChat tip, and every other value, including 0,
     * picks the phone tip.
     */
    public void setBindType(int bindType) {
        this.bindType = bindType;
        if (this.bindType == 2) {
            tipsText.setText(R.string.bind_account_dialog_wechat_tips1);
        } else {
            tipsText.setText(R.string.bind_account_dialog_phone_tips1);
        }
    }

    public void setPhone(String phone) {
        // The resource string is a format pattern with the phone number substituted in; setWechat
        // does the same for the WeChat label.
        String text = String.format(getString(R.string.bind_account_dialog_phone), phone);
        phoneRadio.setText(text);
    }

    public void setWechat(String wechat) {
        String text = String.format(getString(R.string.bind_account_dialog_wechat), wechat);
        wechatRadio.setText(text);
    }

    private BindTypeListener listener;

    public void setListener(BindTypeListener listener) {
        this.listener = listener;
    }

    public interface BindTypeListener {
        void onBindTypeSelected(int bindType);
    }
}
