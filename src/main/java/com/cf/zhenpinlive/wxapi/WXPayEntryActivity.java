package com.cf.zhenpinlive.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.event.StatusBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where the WeChat app answers pay requests (reached as
 * com.norvilix.nicestore.wxapi.WXPayEntryActivity, an alias in the manifest). The result goes
 * out as a StatusBean: enabled when paid, otherwise the WeChat error text as its label.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXPresenter.APP_ID, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            StatusBean status = new StatusBean();
            status.setEnabled(resp.errCode == BaseResp.ErrCode.ERR_OK);
            status.setLabel(resp.errStr);
            EventBusHelper.post(status);
        }
        finish();
    }
}
