/*
 * Lets the user enter an invite code by typing it or by picking one of the entries fetched from
 * the server at start. A picked row arrives as an InviteCodeSelectedEvent and fills the input,
 * while any other edit clears the row's check mark; the ignoreTextChange flag tells the two apart.
 * The register button sends the trimmed code to the presenter given through setPresenter. When
 * that presenter reports the code accepted, the fragment opens RegisterActivity with it. The
 * fragment also serves as the callback for its own default-info request.
 */
package com.norvilix.nicestore.loginregister;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseFragment;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.base.BaseLinearLayoutManager;
import com.norvilix.nicestore.bean.InviteCodeData;
import com.norvilix.nicestore.bean.InviteCodeResponseBean;
import com.norvilix.nicestore.bean.UserAccountInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback.ResponseCallback;
import com.norvilix.nicestore.inviteuser.LoginContract;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InviteCodeFragment extends BaseFragment implements View.OnClickListener, LoginContract.LoginView, ResponseCallback<InviteCodeResponseBean> {

    private TextView registerButton;
    private String inviteCode;
    private EditText inviteCodeInput;
    private LoginContract.LoginPresenter presenter;
    private boolean fromLogin;
    /**
     * One-shot flag, set by onEvent just before it writes the input and cleared by the first
     * beforeTextChanged that follows.
     */
    private boolean ignoreTextChange = false;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter after the first successful response; each further success appends to
     * it.
     */
    private List<InviteCodeData> inviteCodeList = new ArrayList<>();
    private InviteCodeAdapter adapter;
    private BaseLinearLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite_code;
    }

    @Override
    protected void initViews() {
        // Registration happens before any rows exist, so every tap on a row can reach onEvent.
        EventBusHelper.register(this);
        registerButton = rootView.findViewById(R.id.registerBtn);
        registerButton.setOnClickListener(this);
        inviteCodeInput = rootView.findViewById(R.id.inviteCodeInput);
        recyclerView = rootView.findViewById(R.id.rv_invite_code);
        layoutManager = new BaseLinearLayoutManager(getContext(), BaseLinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        adapter = new InviteCodeAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        requestDefaultInviteInfo();
        inviteCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // a selection from the list sets the text itself and keeps its check mark
                if (ignoreTextChange) {
                    ignoreTextChange = false;
                } else {
                    adapter.setCheckedPosition(-1);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InviteCodeSelectedEvent event) {
        ignoreTextChange = true;
        inviteCodeInput.setText(event.inviteCode);
        // Puts the cursor after the last character of the inserted code.
        inviteCodeInput.setSelection(event.inviteCode.length());
    }

    private void requestDefaultInviteInfo() {
        // The result arrives at onSuccess or onFailure, parsed as the class returned by
        // getResponseClass.
        ApiClient.getInstance().get("https://api.store.example/getDefaultInviteInfo", null, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.registerBtn) {
            // Kept in a field because showInviteCodeAccepted needs the same code once the
            // presenter answers.
            inviteCode = inviteCodeInput.getText().toString().trim();
            // A missing presenter gets the same prompt as an empty code, so no tap is sent without
            // one.
            if (TextUtils.isEmpty(inviteCode) || presenter == null) {
                ToastUtils.showToast("请输入邀请码");
            } else {
                presenter.checkInviteCode(inviteCode);
            }
        }
    }

    public void setFromLogin(boolean fromLogin) {
        this.fromLogin = fromLogin;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * This and the other empty LoginView callbacks do nothing on this screen.
     */
    @Override
    public void showLoggedOut() {
    }

    @Override
    public void showLoginSuccess(UserAccountInfo userAccoutInfo) {
    }

    @Override
    public void showInviteCodeAccepted() {
        // fromLogin goes in as RegisterActivity's needAction, with isFromLogin false and an empty
        // entrance.
        RegisterActivity.start(getActivity(), inviteCode, fromLogin, false, "");
    }

    @Override
    public void showRegisterRequired(UserAccountInfo userAccoutInfo) {
    }

    @Override
    public void showRegisterSuccess(UserAccountInfo userAccoutInfo) {
    }

    @Override
    public void showWechatTip(String msg) {
    }

    @Override
    public void showNotRegistered() {
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onLoadError() {
    }

    @Override
    public Class<InviteCodeResponseBean> getResponseClass() {
        return InviteCodeResponseBean.class;
    }

    @Override
    public void onSuccess(InviteCodeResponseBean json) {
        // A null body, a failed result or null data leaves the list as it is; onFailure likewise
        // does nothing.
        if (json != null && json.isRequestSuccess()) {
            if (json.data != null) {
                inviteCodeList.addAll(json.data);
                // Passing the fragment's own list makes it the adapter's backing list, and the
                // call redraws all rows.
                adapter.setInviteCodeList(inviteCodeList);
            }
        }
    }

    @Override
    public void onFailure(String msg) {
    }
}
