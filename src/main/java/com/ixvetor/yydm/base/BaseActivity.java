/*
 * Gives each subclass screen the same startup order and shared helpers. onCreate sets the status
 * bar before setContentView, then binds views with ButterKnife, and only then calls init, so init
 * can use bound fields. EventBus is opt-in through registerEventBus, and onDestroy releases it
 * along with any loading dialog. Back presses go through handleBackPressed, so subclasses can
 * change them.
 */
package com.ixvetor.yydm.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/** Base of the app's screens: layout, view binding, EventBus, loading dialog and short tips. */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * How long each timed tip stays up, in milliseconds.
     */
    private static final long TIP_DURATION = 1500L;

    /**
     * The activity itself, for code that needs an Activity as context.
     */
    protected Activity mContext = this;

    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screens without a top bar draw under the status bar too
        if (isStatusBarTranslucent() || !needsTopBar()) {
            QMUIStatusBarHelper.translucent(this);
        }
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init();
    }

    protected boolean isStatusBarTranslucent() {
        return false;
    }

    protected boolean needsTopBar() {
        return true;
    }

    protected void registerEventBus() {
        // EventBus rejects a second register of the same object, so repeated calls do nothing
        // here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void showLoading(String message) {
        // Only one loading dialog exists at a time; a new call replaces the one shown.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showErrorTip(View anchor, String message) {
        showTimedTip(anchor, message, QMUITipDialog.Builder.ICON_TYPE_FAIL);
    }

    public void showInfoTip(View anchor, String message) {
        showTimedTip(anchor, message, QMUITipDialog.Builder.ICON_TYPE_INFO);
    }

    public void showTopBarTip(View anchor, String message) {
        showTimedTip(anchor, message, QMUITipDialog.Builder.ICON_TYPE_NOTHING);
    }

    private void showTimedTip(View anchor, String message, int iconType) {
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(iconType)
                .setTipWord(message)
                .create();
        tipDialog.show();
        // The dismissal is posted through the anchor view's queue. A tip whose activity is already
        // destroyed is left alone rather than dismissed.
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) {
                    tipDialog.dismiss();
                }
            }
        }, TIP_DURATION);
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    /**
     * Subclasses override this instead of onBackPressed, and call super to keep the default back
     * action.
     */
    protected void handleBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is closed first, so no dialog window outlives the activity.
        hideLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
