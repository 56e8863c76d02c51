package com.ixvetor.yydm.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ixvetor.yydm.loginAndVip.wechatpay.WechatPayTools;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/** WeChat starts this activity with its answer to the payment (PayResp); the answer goes on to WechatPayTools. */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WechatPayTools.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WechatPayTools.onPayResp(resp);
        finish();
    }
}
