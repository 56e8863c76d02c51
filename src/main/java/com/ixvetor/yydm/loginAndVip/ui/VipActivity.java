/*
 * Shows the membership purchase screen. It fetches three plans from the server, fills three fixed
 * slots with their names and prices, lets the user pick a plan and a payment channel, then places
 * a WeChat Pay or Alipay order. curVipType holds the selected plan name and ties together
 * selection, price lookup, order text and the server update, while useWechatPay picks the payment
 * path. loadVipPrices must fill vipList before a purchase can work, because getCurVipPrice reads
 * prices only from that list. After a successful payment the order goes to updateVipOnServer, and
 * onVipOpened stores the user and closes the screen with RESULT_OK.
 */
package com.ixvetor.yydm.loginAndVip.ui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvetor.yydm.App;
import com.ixvetor.yydm.R;
import com.ixvetor.yydm.ViewIds;
import com.ixvetor.yydm.activity.PrivacyActivity;
import com.ixvetor.yydm.base.BaseActivity;
import com.ixvetor.yydm.base.AdConfig;
import com.ixvetor.yydm.loginAndVip.model.ApiModel;
import com.ixvetor.yydm.loginAndVip.model.User;
import com.ixvetor.yydm.loginAndVip.model.VipConfigModel;
import com.ixvetor.yydm.loginAndVip.model.VipGoodsModel;
import com.ixvetor.yydm.loginAndVip.wechatpay.WechatModel;
import com.ixvetor.yydm.loginAndVip.wechatpay.WechatPayTools;
import com.ixvetor.yydm.user.UserManager;
import com.ixvetor.yydm.user.VipTypeHelper;
import com.ixvetor.yydm.user.alipay.OrderInfoUtil;
import com.ixvetor.yydm.user.alipay.PayCallback;
import com.ixvetor.yydm.user.alipay.task.AliPayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;
import kotlin.Pair;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Relies on BaseActivity for showLoading, hideLoading, showErrorTip and showTopBarTip, and
 * supplies its layout through getLayoutId.
 */
public final class VipActivity extends BaseActivity {
    /**
     * Lazy view cache keyed by view id, used only through findCachedView and created on its first
     * call.
     */
    private HashMap _$_findViewCache;
    /**
     * Selected plan name. It must equal a server product name exactly, because getCurVipPrice,
     * bindVipPrices and both pay methods compare it against the three literal plan names
     * (permanent, annual, monthly).
     */
    private String curVipType;
    /**
     * Plans returned by the price query. bindVipPrices runs only when it holds exactly three
     * entries, and getCurVipPrice searches it by name.
     */
    private final ArrayList<VipGoodsModel> vipList = new ArrayList();
    /**
     * Starts at 3 and is set back to 3 before each WeChat order; classes outside the activity read
     * and change it through getVipCount and setVipCount.
     */
    private int vipCount = 3;
    /**
     * True sends the open-button purchase to WeChat Pay, false to Alipay; init and the two pay
     * icons set it.
     */
    private boolean useWechatPay = true;

    // Accessors used by the payment callback classes
    public static final String getCurVipType(VipActivity activity) {
        return activity.curVipType;
    }

    public static final int getVipCount(VipActivity activity) {
        return activity.vipCount;
    }

    public static final ArrayList getVipList(VipActivity activity) {
        return activity.vipList;
    }

    public static final void loadVipPrices(VipActivity activity) {
        activity.loadVipPrices();
    }

    public static final void hideLoading(VipActivity activity) {
        activity.hideLoading();
    }

    /**
     * Static forwarder so classes outside the activity can reach this private method; the Alipay
     * path calls the instance method directly instead.
     */
    public static final void updateVipOnServer(VipActivity activity, String orderNo) {
        activity.updateVipOnServer(orderNo);
    }

    public static final void setVipCount(VipActivity activity, int vipCount) {
        activity.vipCount = vipCount;
    }

    public static final void showErrorTip(VipActivity activity, View view, String message) {
        activity.showErrorTip(view, message);
    }

    public static final void showLoadFailDialog(VipActivity activity) {
        activity.showLoadFailDialog();
    }

    public static final void onVipOpened(VipActivity activity, User user) {
        activity.onVipOpened(user);
    }

    public static final void bindVipPrices(VipActivity activity) {
        activity.bindVipPrices();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_vip;
    }

    @Override
    protected boolean isStatusBarTranslucent() {
        return false;
    }

    /**
     * Reads the package name back through PackageManager. Any lookup failure is printed and yields
     * null, and that value goes into the WeChat order model as is.
     */
    private final String getAppPackageName() {
        try {
            PackageManager packageManager = App.getContext().getPackageManager();
            Application context = App.getContext();
            String packageName = packageManager.getPackageInfo(context.getPackageName(), 0).packageName;
            return packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    protected void init() {
        ((QMUITopBarLayout) this.findCachedView(ViewIds.topBar)).setBottomDividerAlpha(0);
        // Adds a white back button to the top bar that closes the activity.
        QMUITopBarLayout topBar = (QMUITopBarLayout) this.findCachedView(ViewIds.topBar);
        ImageButton imageButton = topBar.addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image);
        imageButton.setColorFilter(Color.WHITE);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VipActivity.this.finish();
            }
        });
        // The default selection is the permanent plan in slot 1, matching vipLayout1 being marked
        // selected below; bindVipPrices later uses it to label the open button.
        this.curVipType = "永久会员";
        LinearLayout vipLayout1 = (LinearLayout) this.findCachedView(ViewIds.vipLayout1);
        vipLayout1.setSelected(true);
        // Strike through the original prices
        TextView originalPrice = (TextView) this.findCachedView(ViewIds.originalPrice1);
        originalPrice.setPaintFlags(((TextView) this.findCachedView(ViewIds.originalPrice1)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        originalPrice = (TextView) this.findCachedView(ViewIds.originalPrice2);
        originalPrice.setPaintFlags(((TextView) this.findCachedView(ViewIds.originalPrice2)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        originalPrice = (TextView) this.findCachedView(ViewIds.originalPrice3);
        originalPrice.setPaintFlags(((TextView) this.findCachedView(ViewIds.originalPrice3)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ((ImageView) this.findCachedView(ViewIds.payWechat)).setImageResource(R.mipmap.login_vip_wechat_pay_sel);
        ((ImageView) this.findCachedView(ViewIds.payAli)).setImageResource(R.mipmap.login_vip_ali_pay_nor);
        // Both pay icons are shown and enabled, with WeChat highlighted to match useWechatPay
        // being true.
        ImageView payView = (ImageView) this.findCachedView(ViewIds.payWechat);
        payView.setVisibility(View.VISIBLE);
        payView = (ImageView) this.findCachedView(ViewIds.payAli);
        payView.setVisibility(View.VISIBLE);
        this.useWechatPay = true;
        payView = (ImageView) this.findCachedView(ViewIds.payWechat);
        payView.setEnabled(true);
        payView = (ImageView) this.findCachedView(ViewIds.payAli);
        payView.setEnabled(true);
        // Prices are fetched last, after the default plan is set, so bindVipPrices can label the
        // open button for that plan.
        this.loadVipPrices();
    }

    /**
     * Builds an order number from the current time in milliseconds, a four-digit random number and
     * the channel string resource, joined by underscores.
     */
    private final String generateOrderNo() {
        // Math.random() lies in [0,1), so 9*r+1 lies in [1,10), and multiplying by 1000 then
        // truncating gives 1000..9999. For r = 0.5 the value is 5500, giving
        // "<millis>_5500_<channel>".
        int random = (int) ((Math.random() * 9 + 1) * 1000);
        StringBuilder builder = new StringBuilder();
        builder.append(System.currentTimeMillis()).append("_").append(random).append("_");
        String channel = this.getString(R.string.channel);
        return builder.append(channel).toString();
    }

    /**
     * Linear search of vipList for the entry whose product name equals curVipType. It returns that
     * entry's price string, or null when nothing matches or the list is still empty; the open
     * button treats null as failed loading.
     */
    private final String getCurVipPrice() {
        for (int i = 0, size = this.vipList.size(); i < size; ++i) {
            VipGoodsModel goods = this.vipList.get(i);
            if (TextUtils.equals(this.curVipType, goods.getProductName())) {
                return goods.getProductPrice();
            }
        }

        return null;
    }

    /**
     * Posts the key to the price query and handles the reply on the main thread, bound to this
     * activity's lifecycle through RxLife.
     */
    private final void loadVipPrices() {
        this.showLoading("请稍后...");
        RxHttpFormParam request = RxHttp.postForm("api/queryVipPriceByKey");
        request.add("key", "YOUR_WECHAT_APP_ID");
        request.asClass(VipConfigModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<VipConfigModel>() {
            @Override
            public final void accept(VipConfigModel model) {
                // Every step of the handling below, including hiding the loader, runs only for a
                // reply with code 200.
                if (model.getCode() == 200) {
                    Collection goodsList = model.getObj();
                    if (!goodsList.isEmpty()) {
                        // New plans are appended to vipList, so the size check below also counts
                        // entries already in the list.
                        VipActivity.getVipList(VipActivity.this).addAll(goodsList);
                        // Only a list of exactly three plans is bound to the slots; any other
                        // size, or an empty reply, shows the fail dialog with retry or exit.
                        if (VipActivity.getVipList(VipActivity.this).size() == 3) {
                            VipActivity.this.bindVipPrices();
                        } else {
                            VipActivity.this.showLoadFailDialog();
                        }
                    } else {
                        VipActivity.this.showLoadFailDialog();
                    }

                    VipActivity.this.hideLoading();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                // A network or parse error hides the loader and shows the same fail dialog.
                VipActivity.this.hideLoading();
                VipActivity.this.showLoadFailDialog();
            }
        });
    }

    /**
     * Sends the app id, the current user's name and password, the plan code from VipTypeHelper and
     * the paid order number to the update endpoint. OrderQueryCallback and OrderQueryErrorCallback
     * receive the order number to handle the reply.
     */
    private final void updateVipOnServer(String orderNo) {
        RxHttpFormParam request = RxHttp.postForm("api/updateVip");
        request.add("appid", "YOUR_APP_ID");
        UserManager userManager = UserManager.getInstance();
        User user = userManager.getCurUser();
        request.add("username", user.getUsername());
        userManager = UserManager.getInstance();
        user = userManager.getCurUser();
        request.add("psw", user.getPassword());
        request.add("vipType", VipTypeHelper.getVipTypeCode(this.curVipType));
        request.add("orderNo", orderNo);
        request.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new OrderQueryCallback(this, orderNo), new OrderQueryErrorCallback(this, orderNo));
    }

    /**
     * Dialog that cannot be dismissed by cancel. Exit closes the activity, and retry dismisses it
     * and calls loadVipPrices again.
     */
    private final void showLoadFailDialog() {
        com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder builder = new com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(this);
        builder.setTitle("提示");
        builder.setMessage("会员数据加载失败");
        builder.setCancelable(false);
        builder.addAction("退出", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
            @Override
            public final void onClick(com.qmuiteam.qmui.widget.dialog.QMUIDialog dialog, int index) {
                dialog.dismiss();
                VipActivity.this.finish();
            }
        });
        builder.addAction(0, "重试", com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ACTION_PROP_NEUTRAL, new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
            @Override
            public final void onClick(com.qmuiteam.qmui.widget.dialog.QMUIDialog dialog, int index) {
                dialog.dismiss();
                VipActivity.this.loadVipPrices();
            }
        });
        int style = R.style.QMUI_Dialog;
        builder.create(style).show();
    }

    /**
     * Alipay path. price is the plan price in whole yuan as parsed from the server string, and it
     * is sent as the amount string unchanged.
     */
    private final void payByAlipay(int price) {
        final String orderNo = this.generateOrderNo();
        if (TextUtils.isEmpty(orderNo)) {
            this.finish();
            Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT).show();
        } else {
            String subject = this.getString(R.string.app_name);
            TextView nameView;
            // The subject is the app name, then "-", then the plan name shown in the slot of the
            // selected plan; an unknown plan leaves just the app name.
            switch (this.curVipType) {
                case "年度会员":
                    nameView = (TextView) this.findCachedView(ViewIds.name2);
                    subject = new StringBuilder().append(subject).append("-").append(nameView.getText().toString()).toString();
                    break;
                case "月度会员":
                    nameView = (TextView) this.findCachedView(ViewIds.name3);
                    subject = new StringBuilder().append(subject).append("-").append(nameView.getText().toString()).toString();
                    break;
                case "永久会员":
                    nameView = (TextView) this.findCachedView(ViewIds.name1);
                    subject = new StringBuilder().append(subject).append("-").append(nameView.getText().toString()).toString();
                    break;
                default:
                    break;
            }

            String amount = String.valueOf(price);
            Application context = App.getContext();
            // Builds the order parameter map, turns it into a query string and signs it with RSA2.
            // The final order info is the parameter string joined to the signature with "&".
            Map<String, String> params = OrderInfoUtil.buildOrderParamMap("YOUR_ALIPAY_APP_ID", true, context.getPackageName(), amount, subject, orderNo);
            String orderParam = OrderInfoUtil.buildOrderParam(params);
            String sign = OrderInfoUtil.getSign(params, "YOUR_RSA2_PRIVATE_KEY", true);
            String orderInfo = orderParam + "&" + sign;
            this.showLoading("正在支付，请稍后...");
            AliPayHelper payHelper = new AliPayHelper(this);
            payHelper.setOrderInfo(orderInfo);
            payHelper.setCallback(new PayCallback() {
                @Override
                public final void onPayResult(String resultCode, String result, String memo) {
                    // Result code 6001 shows a cancellation tip, 9000 moves on to the server
                    // update with this order number, and any other code, including null, shows a
                    // payment failure tip.
                    if (resultCode != null) {
                        switch (resultCode) {
                            case "6001":
                                VipActivity.this.hideLoading();
                                VipActivity.this.showErrorTip((QMUITopBarLayout) VipActivity.this.findCachedView(ViewIds.topBar), "支付取消");
                                return;
                            case "9000":
                                // hideLoading is not called on this branch, so the loader stays up
                                // while the server update runs.
                                VipActivity.this.updateVipOnServer(orderNo);
                                return;
                            default:
                                break;
                        }
                    }

                    VipActivity.this.hideLoading();
                    VipActivity.this.showErrorTip((QMUITopBarLayout) VipActivity.this.findCachedView(ViewIds.topBar), "支付失败");
                }
            });
            payHelper.setShowPayLoading(true);
            payHelper.pay();
        }
    }

    /**
     * WeChat path. price is already in fen: a plan price of "30" arrives here as 3000.
     */
    private final void payByWechat(int price) {
        String orderNo = this.generateOrderNo();
        if (TextUtils.isEmpty(orderNo)) {
            Toast toast = Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT);
            toast.show();
            this.finish();
        } else {
            WechatModel wechatModel = null;
            String amount;
            String body;
            String packageName;
            TextView nameView;
            // The body is the plan name shown in the selected slot, then "-", then the app name.
            // The model also carries the order number, the amount in fen, the package name and a
            // fixed URL.
            switch (this.curVipType) {
                case "年度会员":
                    amount = String.valueOf(price);
                    nameView = (TextView) this.findCachedView(ViewIds.name2);
                    body = new StringBuilder().append(nameView.getText()).append('-').append(this.getString(R.string.app_name)).toString();
                    packageName = this.getAppPackageName();
                    wechatModel = new WechatModel(orderNo, amount, body, packageName, "https://www.baidu.com/");
                    break;
                case "月度会员":
                    amount = String.valueOf(price);
                    nameView = (TextView) this.findCachedView(ViewIds.name3);
                    body = new StringBuilder().append(nameView.getText()).append('-').append(this.getString(R.string.app_name)).toString();
                    packageName = this.getAppPackageName();
                    wechatModel = new WechatModel(orderNo, amount, body, packageName, "https://www.baidu.com/");
                    break;
                case "永久会员":
                    amount = String.valueOf(price);
                    nameView = (TextView) this.findCachedView(ViewIds.name1);
                    body = new StringBuilder().append(nameView.getText()).append('-').append(this.getString(R.string.app_name)).toString();
                    packageName = this.getAppPackageName();
                    wechatModel = new WechatModel(orderNo, amount, body, packageName, "https://www.baidu.com/");
                    break;
                default:
                    break;
            }

            // A null model means curVipType matched none of the three plans, so the user is told
            // and the screen closes.
            if (wechatModel == null) {
                Toast toast = Toast.makeText(this, "会员信息获取失败", Toast.LENGTH_SHORT);
                toast.show();
                this.finish();
            } else {
                this.showLoading("正在支付，请稍后...");
                // vipCount is set back to 3 before the unified order call, so each order starts
                // with that value.
                this.vipCount = 3;
                WechatPayTools.wechatPayUnifyOrder(this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_MCH_ID", "YOUR_WECHAT_API_KEY", wechatModel, new WechatPayCallback(this, orderNo));
            }
        }
    }

    /**
     * Final success step: shows a toast, saves the returned user, turns ads off through the shared
     * AdConfig flag, and returns RESULT_OK to the caller.
     */
    private final void onVipOpened(User user) {
        Toast toast = Toast.makeText(this, "会员开通成功", Toast.LENGTH_SHORT);
        toast.show();
        UserManager.getInstance().saveUser(user);
        AdConfig.adsEnabled = false;
        this.setResult(RESULT_OK);
        this.finish();
    }

    @SuppressLint({"SetTextI18n"})
    private final void bindVipPrices() {
        for (int i = 0, size = this.vipList.size(); i < size; ++i) {
            VipGoodsModel goods = this.vipList.get(i);
            String productName = goods.getProductName();
            if (productName != null) {
                TextView nameView;
                TextView priceView;
                TextView originalPriceView;
                switch (productName) {
                    case "年度会员":
                        nameView = (TextView) this.findCachedView(ViewIds.name2);
                        nameView.setText(goods.getProductName());
                        priceView = (TextView) this.findCachedView(ViewIds.price2);
                        priceView.setText("¥" + goods.getProductPrice());
                        originalPriceView = (TextView) this.findCachedView(ViewIds.originalPrice2);
                        originalPriceView.setText("¥" + goods.getProductOriginalPrice());
                        break;
                    case "月度会员":
                        nameView = (TextView) this.findCachedView(ViewIds.name3);
                        nameView.setText(goods.getProductName());
                        priceView = (TextView) this.findCachedView(ViewIds.price3);
                        priceView.setText("¥" + goods.getProductPrice());
                        originalPriceView = (TextView) this.findCachedView(ViewIds.originalPrice3);
                        originalPriceView.setText("¥" + goods.getProductOriginalPrice());
                        break;
                    case "永久会员":
                        nameView = (TextView) this.findCachedView(ViewIds.name1);
                        nameView.setText(goods.getProductName());
                        priceView = (TextView) this.findCachedView(ViewIds.price1);
                        priceView.setText("¥" + goods.getProductPrice());
                        originalPriceView = (TextView) this.findCachedView(ViewIds.originalPrice1);
                        originalPriceView.setText("¥" + goods.getProductOriginalPrice());
                        break;
                    default:
                        break;
                }
            }
        }

        TextView openVipView;
        TextView priceView;
        // Then labels the open button with the selected slot's price text. For a price of 98 the
        // label reads "¥98  开通VIP".
        switch (this.curVipType) {
            case "年度会员":
                openVipView = (TextView) this.findCachedView(ViewIds.openVip);
                priceView = (TextView) this.findCachedView(ViewIds.price2);
                openVipView.setText(new StringBuilder().append(priceView.getText()).append("  开通VIP").toString());
                return;
            case "月度会员":
                openVipView = (TextView) this.findCachedView(ViewIds.openVip);
                priceView = (TextView) this.findCachedView(ViewIds.price3);
                openVipView.setText(new StringBuilder().append(priceView.getText()).append("  开通VIP").toString());
                return;
            case "永久会员":
                openVipView = (TextView) this.findCachedView(ViewIds.openVip);
                priceView = (TextView) this.findCachedView(ViewIds.price1);
                openVipView.setText(new StringBuilder().append(priceView.getText()).append("  开通VIP").toString());
                return;
            default:
                break;
        }
    }

    /**
     * Returns the view for viewId and calls findViewById only on a cache miss. A null result is
     * stored, but it reads the same as a miss, so that lookup repeats on the next call.
     */
    public View findCachedView(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    @SuppressLint({"SetTextI18n"})
    public final void vipBtnClick(View view) {
        // One click handler serves every control. The clicked view is compared by identity with
        // each cached view, and the pay icons only switch useWechatPay and their images.
        if (view == this.findCachedView(ViewIds.payWechat)) {
            this.useWechatPay = true;
            ((ImageView) this.findCachedView(ViewIds.payWechat)).setImageResource(R.mipmap.login_vip_wechat_pay_sel);
            ((ImageView) this.findCachedView(ViewIds.payAli)).setImageResource(R.mipmap.login_vip_ali_pay_nor);
        } else if (view == this.findCachedView(ViewIds.payAli)) {
            this.useWechatPay = false;
            ((ImageView) this.findCachedView(ViewIds.payWechat)).setImageResource(R.mipmap.login_vip_wechat_pay_nor);
            ((ImageView) this.findCachedView(ViewIds.payAli)).setImageResource(R.mipmap.login_vip_ali_pay_sel);
        } else {
            StringBuilder builder;
            TextView openVipView;
            TextView priceView;
            // Choosing a plan sets curVipType, copies that slot's price text to the open button,
            // and switches the selected state and backgrounds; slot 1 uses its own pair of
            // background images.
            if (view == this.findCachedView(ViewIds.vipLayout1)) {
                this.curVipType = "永久会员";
                openVipView = (TextView) this.findCachedView(ViewIds.openVip);
                builder = new StringBuilder();
                priceView = (TextView) this.findCachedView(ViewIds.price1);
                CharSequence priceText = priceView.getText();
                openVipView.setText(builder.append(priceText).append("  开通VIP").toString());
                ((LinearLayout) this.findCachedView(ViewIds.vipLayout1)).setSelected(true);
                ((LinearLayout) this.findCachedView(ViewIds.vipLayout2)).setSelected(false);
                ((LinearLayout) this.findCachedView(ViewIds.vipLayout3)).setSelected(false);
                ((LinearLayout) this.findCachedView(ViewIds.vipLayout1)).setBackgroundResource(R.mipmap.login_vip_price_check1);
                ((LinearLayout) this.findCachedView(ViewIds.vipLayout2)).setBackgroundResource(R.mipmap.login_vip_price_normal);
                ((LinearLayout) this.findCachedView(ViewIds.vipLayout3)).setBackgroundResource(R.mipmap.login_vip_price_normal);
            } else if (view == this.findCachedView(ViewIds.vipLayout2)) {
                this.curVipType = "年度会员";
                openVipView = (TextView) this.findCachedView(ViewIds.openVip);
                builder = new StringBuilder();
                priceView = (TextView) this.findCachedView(ViewIds.price2);
                CharSequence priceText = priceView.getText();
                openVipView.setText(builder.append(priceText).append("  开通VIP").toString());
                ((LinearLayout) this.findCachedView(ViewIds.vipLayout1)).setSelected(false);
                ((LinearLayout) this.findCachedView(ViewIds.vipLayout2)).setSelected(true);
                ((LinearLayout) this.findCachedView(ViewIds.vipLayout3)).setSelected(false);
                ((LinearLayout) this.findCachedView(ViewIds.vipLayout1)).setBackgroundResource(R.mipmap.login_vip_price_normal1);
                ((LinearLayout) this.findCachedView(ViewIds.vipLayout2)).setBackgroundResource(R.mipmap.login_vip_price_check);
                ((LinearLayout) this.findCachedView(ViewIds.vipLayout3)).setBackgroundResource(R.mipmap.login_vip_price_normal);
            } else if (view == this.findCachedView(ViewIds.vipLayout3)) {
                this.curVipType = "月度会员";
                openVipView = (TextView) this.findCachedView(ViewIds.openVip);
                builder = new StringBuilder();
                priceView = (TextView) this.findCachedView(ViewIds.price3);
                CharSequence priceText = priceView.getText();
                openVipView.setText(builder.append(priceText).append("  开通VIP").toString());
                ((LinearLayout) this.findCachedView(ViewIds.vipLayout1)).setSelected(false);
                ((LinearLayout) this.findCachedView(ViewIds.vipLayout2)).setSelected(false);
                ((LinearLayout) this.findCachedView(ViewIds.vipLayout3)).setSelected(true);
                ((LinearLayout) this.findCachedView(ViewIds.vipLayout1)).setBackgroundResource(R.mipmap.login_vip_price_normal1);
                ((LinearLayout) this.findCachedView(ViewIds.vipLayout2)).setBackgroundResource(R.mipmap.login_vip_price_normal);
                ((LinearLayout) this.findCachedView(ViewIds.vipLayout3)).setBackgroundResource(R.mipmap.login_vip_price_check);
            } else if (view == this.findCachedView(ViewIds.openVip)) {
                // Existing members only get a tip. Otherwise the selected plan needs a non-empty
                // price before any payment starts.
                UserManager userManager = UserManager.getInstance();
                if (userManager.isVip()) {
                    this.showTopBarTip((QMUITopBarLayout) this.findCachedView(ViewIds.topBar), "您已经是会员了");
                } else {
                    // The price string comes from vipList through curVipType and is parsed as an
                    // integer in yuan.
                    String price = this.getCurVipPrice();
                    if (price == null || price.length() == 0) {
                        this.showErrorTip((QMUITopBarLayout) this.findCachedView(ViewIds.topBar), "会员数据加载失败");
                    } else if (this.useWechatPay) {
                        // WeChat Pay takes the amount in fen
                        this.payByWechat(Integer.parseInt(price) * 100);
                    } else {
                        // Alipay receives the same integer in yuan, without the conversion to fen.
                        this.payByAlipay(Integer.parseInt(price));
                    }
                }
            } else if (view == this.findCachedView(ViewIds.vipAgreement)) {
                // Opens the agreement page, passing 2 to PrivacyActivity.start.
                PrivacyActivity.start(this, 2);
            } else if (view == this.findCachedView(ViewIds.feedback)) {
                // Starts VipFeedbackActivity with no extras.
                AnkoInternals.internalStartActivity(this, VipFeedbackActivity.class, new Pair[0]);
            }
        }
    }
}
