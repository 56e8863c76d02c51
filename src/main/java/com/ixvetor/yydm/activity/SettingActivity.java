/*
 * Builds the "mine" settings screen: a top bar with a back button, a label showing the current
 * user or a login prompt, a VIP image and a list of icon rows. The label is filled once in init
 * and filled again on the main thread whenever a UserEvent is posted on EventBus, so login or
 * profile changes appear without reopening the screen. Tapping the label or the first row opens
 * the user center, or the register screen when nobody is logged in, and the VIP image does the
 * same for the VIP center. The other rows open feedback, about, the privacy policy and the user
 * agreement, and on one channel a sixth row toggles personalized ads.
 */
package com.ixvetor.yydm.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvetor.yydm.R;
import com.ixvetor.yydm.ViewIds;
import com.ixvetor.yydm.base.AdSdkInitializer;
import com.ixvetor.yydm.adapter.ImageAdapter;
import com.ixvetor.yydm.base.BaseActivity;
import com.ixvetor.yydm.loginAndVip.model.User;
import com.ixvetor.yydm.loginAndVip.model.UserEvent;
import com.ixvetor.yydm.loginAndVip.ui.RegisterActivity;
import com.ixvetor.yydm.loginAndVip.ui.UserActivity;
import com.ixvetor.yydm.loginAndVip.ui.VipActivity;
import com.ixvetor.yydm.user.UserManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SettingActivity extends BaseActivity {

    // Views looked up by id, cached after the first lookup
    private HashMap viewCache;

    /**
     * Gives the row listener in init the activity context it uses to launch PrivacyActivity.
     */
    public static final Context contextOf(SettingActivity activity) {
        return activity.mContext;
    }

    /**
     * Static bridge shared by the label listener and row 0, so both taps behave the same.
     */
    public static final void onPersonalClick(SettingActivity activity) {
        activity.openUserCenter();
    }

    /**
     * Static bridge that lets the VIP image listener reach the private openVipCenter.
     */
    public static final void onVipClick(SettingActivity activity) {
        activity.openVipCenter();
    }

    /**
     * Logged-in users go straight to UserActivity; anyone else goes to RegisterActivity with false
     * as its flag, where openVipCenter passes true.
     */
    private final void openUserCenter() {
        UserManager userManager = UserManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(userManager, "UserManager.getInstance()");
        if (userManager.isLoggedIn()) {
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(this, UserActivity.class, new Pair[0]);
        } else {
            RegisterActivity.startActivity(mContext, false);
        }
    }

    /**
     * Same login check as openUserCenter, but a logged-in user lands on VipActivity and a guest
     * reaches RegisterActivity with true.
     */
    private final void openVipCenter() {
        UserManager userManager = UserManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(userManager, "UserManager.getInstance()");
        if (userManager.isLoggedIn()) {
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(this, VipActivity.class, new Pair[0]);
        } else {
            RegisterActivity.startActivity(mContext, true);
        }
    }

    private final void updateUserLabel() {
        UserManager userManager = UserManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(userManager, "UserManager.getInstance()");
        if (userManager.isLoggedIn()) {
            UserManager userManager2 = UserManager.getInstance();
            Intrinsics.checkNotNullExpressionValue(userManager2, "UserManager.getInstance()");
            User user = userManager2.getCurUser();
            Intrinsics.checkNotNullExpressionValue(user, "user");
            // Login type "1" shows the username; any other login type, including null (areEqual
            // handles null), shows the nickname.
            if (Intrinsics.areEqual("1", user.getLoginType())) {
                TextView textView = (TextView) findCachedView(ViewIds.tvPersonal);
                Intrinsics.checkNotNullExpressionValue(textView, "tv_personal");
                textView.setText(user.getUsername());
                return;
            }
            TextView textView2 = (TextView) findCachedView(ViewIds.tvPersonal);
            Intrinsics.checkNotNullExpressionValue(textView2, "tv_personal");
            textView2.setText(user.getNickName());
            return;
        }
        // With no logged-in user the label reverts to the login/register prompt, so a logout event
        // clears the old name.
        TextView textView3 = (TextView) findCachedView(ViewIds.tvPersonal);
        Intrinsics.checkNotNullExpressionValue(textView3, "tv_personal");
        textView3.setText("登录/注册");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Returns false to the base class's top-bar hook; init styles the layout's own topBar view
     * instead.
     */
    @Override
    protected boolean needsTopBar() {
        return false;
    }

    /**
     * Same lazy id cache as in PrivacyActivity: the map is created on first use, and an id whose
     * lookup returned null is searched again on later calls.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    /**
     * Any UserEvent refreshes the label, whatever it carries; ThreadMode.MAIN keeps the TextView
     * update on the UI thread even when the event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doEventMessage(UserEvent userEvent) {
        Intrinsics.checkNotNullParameter(userEvent, "event");
        updateUserLabel();
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("我的").setTextColor(Color.WHITE);
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setBackgroundColor(Color.BLACK);
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftImageButton(R.mipmap.ic_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
        // Subscribes this activity so doEventMessage receives UserEvent posts; the call after it
        // fills the label for the current state.
        registerEventBus();
        updateUserLabel();
        ((TextView) findCachedView(ViewIds.tvPersonal)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingActivity.onPersonalClick(SettingActivity.this);
            }
        });
        ((ImageView) findCachedView(ViewIds.ivVip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingActivity.onVipClick(SettingActivity.this);
            }
        });
        // Row order is the contract with the click listener below: index 0 personal center, 1
        // feedback, 2 about us, 3 privacy policy, 4 user agreement.
        final ArrayList icons = kotlin.collections.CollectionsKt.arrayListOf(new Integer[]{Integer.valueOf(R.mipmap.login_mine_personal), Integer.valueOf(R.mipmap.icon_set_feedback), Integer.valueOf(R.mipmap.icon_set_about_us), Integer.valueOf(R.mipmap.icon_set_privacy_policy), Integer.valueOf(R.mipmap.icon_set_user_agreement)});
        // The personalized-ads switch is only offered on the vivo channel
        if (Intrinsics.areEqual("vivo", getString(R.string.channel))) {
            // Row 5's icon mirrors the current setting: the open icon when personalized ads are
            // enabled, the closed icon when they are not.
            icons.add(Integer.valueOf(!AdSdkInitializer.isPersonalAdsEnabled() ? R.mipmap.icon_set_notice_close : R.mipmap.icon_set_notice_open));
        }
        // The adapter is built from this list; the toggle branch later replaces row 5's entry in
        // place through setData.
        final ImageAdapter mineAdapter = new ImageAdapter(icons);
        mineAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intrinsics.checkNotNullParameter(adapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                // Nested checks dispatch on position. For example, row 3 launches PrivacyActivity
                // with type 0, so the policy is fetched from the server, while row 4 passes 1 and
                // gets the bundled user agreement.
                if (position != 0) {
                    if (position != 1) {
                        if (position != 2) {
                            if (position != 3) {
                                if (position != 4) {
                                    // Position 5 exists only when the channel check above added a
                                    // sixth icon; on other channels the list has five rows and
                                    // this branch is never reached.
                                    if (position == 5) {
                                        // The icon is swapped first, then the stored setting, then
                                        // a toast confirms. Example: with ads enabled, a tap shows
                                        // the closed icon, disables personalized ads and toasts
                                        // that recommendation is off.
                                        if (!AdSdkInitializer.isPersonalAdsEnabled()) {
                                            mineAdapter.setData(position, R.mipmap.icon_set_notice_open);
                                            AdSdkInitializer.setPersonalAdsEnabled(true);
                                            Toast makeText = Toast.makeText(SettingActivity.this, "个性化推荐已开启", Toast.LENGTH_SHORT);
                                            makeText.show();
                                            return;
                                        }
                                        mineAdapter.setData(position, R.mipmap.icon_set_notice_close);
                                        AdSdkInitializer.setPersonalAdsEnabled(false);
                                        Toast makeText2 = Toast.makeText(SettingActivity.this, "个性化推荐已关闭", Toast.LENGTH_SHORT);
                                        makeText2.show();
                                        return;
                                    }
                                    // Any position past 5 does nothing.
                                    return;
                                }
                                PrivacyActivity.launcher.launch(SettingActivity.contextOf(SettingActivity.this), 1);
                                return;
                            }
                            PrivacyActivity.launcher.launch(SettingActivity.contextOf(SettingActivity.this), 0);
                            return;
                        }
                        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(SettingActivity.this, AboutUsActivity.class, new Pair[0]);
                        return;
                    }
                    org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(SettingActivity.this, FeedbackActivity.class, new Pair[0]);
                    return;
                }
                // Row 0 acts exactly like tapping the user label.
                SettingActivity.onPersonalClick(SettingActivity.this);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerMine);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler_mine");
        // Lays the rows out as a vertical list, one icon per entry.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.recyclerMine);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "recycler_mine");
        recyclerView2.setAdapter(mineAdapter);
    }
}
