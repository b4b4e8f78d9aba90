/*
 * Receives WeChat callbacks and has no UI of its own. Each incoming intent goes to the SDK, which
 * calls onReq or onResp. The activity finishes after either call, or at once when the intent is
 * not a WeChat callback. Only successful logins become events, carrying the code that
 * WXPresenter.requestAccessToken expects.
 */
package com.cf.zhenpinlive.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.event.TextBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where the WeChat app answers login and share requests (reached as
 * com.norvilix.nicestore.wxapi.WXEntryActivity, an alias in the manifest). A granted login posts
 * its auth code as a TextBean; share answers have no listener.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in onCreate and reused for later intents delivered to the same instance.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Signature checking is off here, unlike the instances in WXPresenter and ShareHelper.
        api = WXAPIFactory.createWXAPI(this, WXPresenter.APP_ID, false);
        // handleIntent returns false for intents it cannot read; finishing keeps an empty screen
        // from staying open.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback when the instance is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests that start from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or denied logins and every share answer post nothing, so a listener waiting
        // for the code gets no event.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            TextBean bean = new TextBean();
            // The type check above makes resp a SendAuth.Resp, which this cast relies on.
            bean.setText(((SendAuth.Resp) resp).code);
            EventBusHelper.post(bean);
        }
        finish();
    }
}
