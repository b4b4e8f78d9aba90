/*
 * Keeps the parent's intent handling and replaces only onResp, so a login response reaching this
 * activity posts no TextBean. It posts a StatusBean only for pay results and then finishes.
 */
package com.cf.zhenpinlive.wxapi;

import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.event.StatusBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Where the WeChat app answers pay requests (reached as
 * com.norvilix.nicestore.wxapi.WXPayEntryActivity, an alias in the manifest). The result goes
 * out as a StatusBean: enabled when paid, otherwise the WeChat error text as its label.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        // Any response other than pay just closes the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            StatusBean status = new StatusBean();
            status.setEnabled(resp.errCode == BaseResp.ErrCode.ERR_OK);
            // The error text is copied as it is in every case, so listeners should decide by the
            // enabled flag and not by the label.
            status.setLabel(resp.errStr);
            EventBusHelper.post(status);
        }
        finish();
    }
}
