package com.ixvetor.yydm.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvetor.yydm.R;
import com.ixvetor.yydm.ViewIds;
import com.ixvetor.yydm.base.AdSdkInitializer;
import com.ixvetor.yydm.adapter.MineAdapter;
import com.ixvetor.yydm.base.BaseActivity;
import com.ixvetor.yydm.loginAndVip.model.User;
import com.ixvetor.yydm.loginAndVip.model.UserEvent;
import com.ixvetor.yydm.loginAndVip.ui.RegisterActivity;
import com.ixvetor.yydm.loginAndVip.ui.UserActivity;
import com.ixvetor.yydm.loginAndVip.ui.VipActivity;
import com.ixvetor.yydm.user.UserManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import h.i_2;
import h.x.d.j_2;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SettingActivity extends BaseActivity {

    // Views looked up by id, cached after the first lookup
    private HashMap viewCache;

    public static final Context contextOf(SettingActivity activity) {
        return activity.context;
    }

    public static final void onPersonalClick(SettingActivity activity) {
        activity.openUserCenter();
    }

    public static final void onVipClick(SettingActivity activity) {
        activity.openVipCenter();
    }

    private final void openUserCenter() {
        UserManager userManager = UserManager.getInstance();
        j_2.d(userManager, "UserManager.getInstance()");
        if (userManager.isLoggedIn()) {
            org.jetbrains.anko.d.a.c(this, UserActivity.class, new i_2[0]);
        } else {
            RegisterActivity.Companion.start(context, false);
        }
    }

    private final void openVipCenter() {
        UserManager userManager = UserManager.getInstance();
        j_2.d(userManager, "UserManager.getInstance()");
        if (userManager.isLoggedIn()) {
            org.jetbrains.anko.d.a.c(this, VipActivity.class, new i_2[0]);
        } else {
            RegisterActivity.Companion.start(context, true);
        }
    }

    private final void updateUserLabel() {
        UserManager userManager = UserManager.getInstance();
        j_2.d(userManager, "UserManager.getInstance()");
        if (userManager.isLoggedIn()) {
            UserManager userManager2 = UserManager.getInstance();
            j_2.d(userManager2, "UserManager.getInstance()");
            User user = userManager2.getUser();
            j_2.d(user, "user");
            if (j_2.a("1", user.getLoginType())) {
                TextView textView = (TextView) findCachedView(ViewIds.tvPersonal);
                j_2.d(textView, "tv_personal");
                textView.setText(user.getUsername());
                return;
            }
            TextView textView2 = (TextView) findCachedView(ViewIds.tvPersonal);
            j_2.d(textView2, "tv_personal");
            textView2.setText(user.getNickName());
            return;
        }
        TextView textView3 = (TextView) findCachedView(ViewIds.tvPersonal);
        j_2.d(textView3, "tv_personal");
        textView3.setText("登录/注册");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean isTopBarVisible() {
        return false;
    }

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doEventMessage(UserEvent userEvent) {
        j_2.e(userEvent, "event");
        updateUserLabel();
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).w("我的").setTextColor(-1);
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setBackgroundColor(-16777216);
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).r(R.mipmap.ic_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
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
        final ArrayList icons = h.r.j_2.c(new Integer[]{Integer.valueOf(R.mipmap.login_mine_personal), Integer.valueOf(R.mipmap.icon_set_feedback), Integer.valueOf(R.mipmap.icon_set_about_us), Integer.valueOf(R.mipmap.icon_set_privacy_policy), Integer.valueOf(R.mipmap.icon_set_user_agreement)});
        // The personalized-ads switch is only offered on the vivo channel
        if (j_2.a("vivo", getString(R.string.channel))) {
            icons.add(Integer.valueOf(!AdSdkInitializer.isPersonalAdsEnabled() ? R.mipmap.icon_set_notice_close : R.mipmap.icon_set_notice_open));
        }
        final MineAdapter mineAdapter = new MineAdapter(icons);
        mineAdapter.P(new com.chad.library.a.a.c.d_2() {
            @Override
            public final void a(com.chad.library.a.a.a<?, ?> adapter, View view, int position) {
                j_2.e(adapter, "<anonymous parameter 0>");
                j_2.e(view, "<anonymous parameter 1>");
                if (position != 0) {
                    if (position != 1) {
                        if (position != 2) {
                            if (position != 3) {
                                if (position != 4) {
                                    if (position == 5) {
                                        if (!AdSdkInitializer.isPersonalAdsEnabled()) {
                                            mineAdapter.J(position, R.mipmap.icon_set_notice_open);
                                            AdSdkInitializer.setPersonalAdsEnabled(true);
                                            Toast makeText = Toast.makeText(SettingActivity.this, "个性化推荐已开启", 0);
                                            makeText.show();
                                            j_2.b(makeText, "Toast\n        .makeText…         show()\n        }");
                                            return;
                                        }
                                        mineAdapter.J(position, R.mipmap.icon_set_notice_close);
                                        AdSdkInitializer.setPersonalAdsEnabled(false);
                                        Toast makeText2 = Toast.makeText(SettingActivity.this, "个性化推荐已关闭", 0);
                                        makeText2.show();
                                        j_2.b(makeText2, "Toast\n        .makeText…         show()\n        }");
                                        return;
                                    }
                                    return;
                                }
                                PrivacyActivity.launcher.launch(SettingActivity.contextOf(SettingActivity.this), 1);
                                return;
                            }
                            PrivacyActivity.launcher.launch(SettingActivity.contextOf(SettingActivity.this), 0);
                            return;
                        }
                        org.jetbrains.anko.d.a.c(SettingActivity.this, AboutUsActivity.class, new i_2[0]);
                        return;
                    }
                    org.jetbrains.anko.d.a.c(SettingActivity.this, FeedbackActivity.class, new i_2[0]);
                    return;
                }
                SettingActivity.onPersonalClick(SettingActivity.this);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerMine);
        j_2.d(recyclerView, "recycler_mine");
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.recyclerMine);
        j_2.d(recyclerView2, "recycler_mine");
        recyclerView2.setAdapter(mineAdapter);
    }
}
