/*
 * Hosts a RegisterFragment on the register layout, handing it the invite code and need-action flag
 * from the launching intent. Login, invite-user, verify-code and Toutiao presenters are all built
 * against the same fragment before it is added, so one fragment serves several contracts. Back
 * presses from the arrow and from the system both go through onBackPressed.
 */
package com.norvilix.nicestore.loginregister;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.inviteuser.InviteUserPresenter;
import com.norvilix.nicestore.inviteuser.LoginPresenterImpl;
import com.norvilix.nicestore.verifycode.VerifyCodePresenterImpl;
import com.norvilix.nicestore.toutiao.ToutiaoPresenterImpl;
import com.norvilix.nicestore.util2.ActivityStack;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private String inviteCode;
    private boolean needAction;

    /**
     * Puts every argument into the intent under its own key: entrance, invite code, isFromLogin
     * and needAction.
     */
    public static void start(Context context, String inviteCode,
                             boolean needAction, boolean isFromLogin, String entrance) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("KEY_ENTRANCE", entrance);
        intent.putExtra("inviteCode", inviteCode);
        intent.putExtra("KEY_IS_FROM_LOGIN", isFromLogin);
        intent.putExtra("isNeed2DoAction", needAction);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_content;
    }

    @Override
    protected void initViews() {
        resetStatusBar();
        backView = findViewById(R.id.topBack);
        backView.setImageResource(R.mipmap.ic_arrow_left_white);
        backView.setOnClickListener(this);
        View topBg =  findViewById(R.id.topBg);
        topBg.setBackground(null);
    }

    @Override
    protected void initData() {
        // Registration with ActivityStack comes before the extras are read and does not depend on
        // them.
        ActivityStack.addActivity(this);
        Intent intent = getIntent();
        inviteCode = intent.getStringExtra("inviteCode");
        needAction = intent.getBooleanExtra("isNeed2DoAction", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
    }

    @Override
    protected void initFragments() {
        RegisterFragment registerFragment = new RegisterFragment();
        registerFragment.setInviteCode(inviteCode);
        // needAction is handed over as the fragment's from-login flag.
        registerFragment.setFromLogin(needAction);
        LoginPresenterImpl presenter = new LoginPresenterImpl(registerFragment);
        // The constructor takes an InviteContract.InviteView and calls setPresenter on it, so
        // RegisterFragment must implement that contract too.
        new InviteUserPresenter(registerFragment);

        presenter.setNotifyOnSuccess(needAction);
        new VerifyCodePresenterImpl(registerFragment);
        new ToutiaoPresenterImpl(registerFragment);
        getSupportFragmentManager().beginTransaction().add(R.id.content, registerFragment).commit();
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getTrackPageName() {
        return "注册页面";
    }

    @Override
    public void onBackPressed() {
        // Left as the plain default, so the back arrow in onClick behaves exactly like the system
        // back key.
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.topBack) {
            onBackPressed();
        }
    }

}
