/*
 * Collects a report about a failed membership purchase and posts it as a form: free text, a
 * contact and up to three screenshots. Screenshots picked through a media picker launcher go into
 * selectedImages. After each add or delete, updateImagePreviews redraws the three preview slots
 * from that list. Sending requires a login, non-empty content and a non-empty contact.
 * submitFeedbackWithImages uploads any images first and passes the returned URLs to
 * submitFeedback, which builds the request, while a loading indicator stays up until the upload
 * fails, the server answers or the request errors.
 */
package com.ixvetor.yydm.loginAndVip.ui;

import android.app.Application;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.ixvetor.yydm.App;
import com.ixvetor.yydm.R;
import com.ixvetor.yydm.ViewIds;
import com.ixvetor.yydm.base.BaseActivity;
import com.ixvetor.yydm.user.UserManager;
import com.ixvetor.yydm.loginAndVip.model.User;
import com.ixvetor.yydm.loginAndVip.model.VipConfigModel;
import com.bumptech.glide.Glide;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.result.contract.MediaPickerContract;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.ixvetor.yydm.upload.OssUploader;
import com.ixvetor.yydm.upload.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class VipFeedbackActivity extends BaseActivity {

    /**
     * Local paths of the picked screenshots, in slot order. The add button stops at 3 and asks the
     * picker only for the remaining count, and delete buttons remove by slot position.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();

    /**
     * Assigned in init, which must run before the add button can launch it.
     */
    private ActivityResultLauncher<MediaPickerParameter> pickerLauncher;
    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_vipfeedback;
    }

    @Override
    protected boolean isStatusBarTranslucent() {
        return true;
    }

    /**
     * Maps a view id to the View found for it, and is created on the first lookup.
     */
    private HashMap _$_findViewCache;

    /**
     * Returns the cached view for an id, calling findViewById only on the first request. A null
     * result is stored, but get then returns null again, so later calls look it up once more.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(i, findViewById);
        return findViewById;
    }

    /**
     * Handles the add and delete buttons by comparing the clicked view with the cached view for
     * each id. At 3 images, add shows a tip instead; otherwise the picker gets the remaining
     * count, so with 1 image it allows at most 2. Delete removes by slot index: deleting slot 1 of
     * three shifts the later paths down, and the redraw shows them in slots 1 and 2.
     */
    public final void feedBtnClick(View v) {

        if (v == (ImageView) _$_findCachedViewById(ViewIds.addImg)) {
            if(selectedImages.size() == 3){
                showInfoTip((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar),"最多上传3张截图哦");
                return;
            }
            pickerLauncher.launch(new MediaPickerParameter()
                            .max(3 - selectedImages.size())
                            .requestCode(1));
        }
        else if (v == (ImageView) _$_findCachedViewById(ViewIds.deleteImg1)) {
            selectedImages.remove(0);
            updateImagePreviews();
        }
        else if (v == (ImageView) _$_findCachedViewById(ViewIds.deleteImg2)) {
            selectedImages.remove(1);
            updateImagePreviews();
        }
        else if (v == (ImageView) _$_findCachedViewById(ViewIds.deleteImg3)) {
            selectedImages.remove(2);
            updateImagePreviews();
        }

    }
    /**
     * Sets up the top bar with a back button that finishes and a send button that validates before
     * submitting, then registers the picker result handler.
     */
    @Override
    protected void init() {
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).setTitle("会员开通失败反馈").setTextColor(Color.BLACK);
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_vip_feedback_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).addRightImageButton(R.mipmap.login_vip_feedback_send, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Checks run in order (login, then content, then contact), and only the first
                // failure is shown. Text made only of spaces passes, because TextUtils.isEmpty
                // tests only for zero length.
                UserManager userManager = UserManager.getInstance();
                if (!userManager.isLoggedIn()) {
                    showErrorTip((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar), "您还未登录哦");
                } else {
                    EditText contentText = (EditText) _$_findCachedViewById(ViewIds.content);
                    if (TextUtils.isEmpty(contentText.getText().toString())) {
                        showErrorTip((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar),"请输入反馈内容");
                    } else {
                        EditText contactText =  (EditText) _$_findCachedViewById(ViewIds.contact);
                        if (TextUtils.isEmpty(contactText.getText().toString())) {
                            showErrorTip((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar), "请输入联系方式");
                        }
                        else{
                            submitFeedbackWithImages();
                        }

                    }
                }
            }
        });


         // AndroidX requires a result launcher to be registered before the activity is started, so
         // this registration belongs in init rather than in a click handler.
         ActivityResultLauncher<MediaPickerParameter> launcher = this.registerForActivityResult(new MediaPickerContract(), new ActivityResultCallback<MediaPickerResult>() {
            @Override
             public final void onActivityResult(MediaPickerResult it) {
                // Only a completed pick appends, and new paths go after the existing ones. A
                // cancelled pick leaves the list and the previews unchanged.
                if (it.isPicker()) {
                    selectedImages.addAll(it.getPathData());
                    updateImagePreviews();
                }
            }
        });
        this.pickerLauncher = launcher;
    }

    /**
     * Shows exactly the first N slots for N selected images and loads each visible slot with
     * Glide. With 2 paths, for example, slots 1 and 2 are visible and slot 3 is hidden. A size
     * outside 0 to 3 matches no case and leaves the previews as they were.
     */
    private final void updateImagePreviews(){
        switch (selectedImages.size()){
            case 1 -> {
                RelativeLayout layout =  (RelativeLayout) _$_findCachedViewById(ViewIds.img1Layout);
                layout.setVisibility(View.VISIBLE);
                layout = (RelativeLayout) _$_findCachedViewById(ViewIds.img2Layout);
                layout.setVisibility(View.GONE);
                layout = (RelativeLayout) _$_findCachedViewById(ViewIds.img3Layout);
                layout.setVisibility(View.GONE);
                Glide.with(this).load(selectedImages.get(0)).into((ImageView) _$_findCachedViewById(ViewIds.img1));
            }
            case 2 -> {
                RelativeLayout layout = (RelativeLayout) _$_findCachedViewById(ViewIds.img1Layout);
                layout.setVisibility(View.VISIBLE);
                layout = (RelativeLayout) _$_findCachedViewById(ViewIds.img2Layout);
                layout.setVisibility(View.VISIBLE);
                layout = (RelativeLayout) _$_findCachedViewById(ViewIds.img3Layout);
                layout.setVisibility(View.GONE);
                Glide.with(this).load(selectedImages.get(0)).into((ImageView) _$_findCachedViewById(ViewIds.img1));
                Glide.with(this).load(selectedImages.get(1)).into((ImageView) _$_findCachedViewById(ViewIds.img2));
            }
            case 3 -> {
                RelativeLayout layout = (RelativeLayout) _$_findCachedViewById(ViewIds.img1Layout);
                layout.setVisibility(View.VISIBLE);
                layout = (RelativeLayout) _$_findCachedViewById(ViewIds.img2Layout);
                layout.setVisibility(View.VISIBLE);
                layout = (RelativeLayout) _$_findCachedViewById(ViewIds.img3Layout);
                layout.setVisibility(View.VISIBLE);
                Glide.with(this).load(selectedImages.get(0)).into((ImageView) _$_findCachedViewById(ViewIds.img1));
                Glide.with(this).load(selectedImages.get(1)).into((ImageView) _$_findCachedViewById(ViewIds.img2));
                Glide.with(this).load(selectedImages.get(2)).into((ImageView) _$_findCachedViewById(ViewIds.img3));
            }
            // Hidden slots keep their last image, because only visibility changes here.
            case 0 -> {
                RelativeLayout layout = (RelativeLayout) _$_findCachedViewById(ViewIds.img1Layout);
                layout.setVisibility(View.GONE);
                layout = (RelativeLayout) _$_findCachedViewById(ViewIds.img2Layout);
                layout.setVisibility(View.GONE);
                layout = (RelativeLayout) _$_findCachedViewById(ViewIds.img3Layout);
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uploads every selected image before sending, so the form carries the uploader's URLs instead
     * of local paths. A null URL list counts as an upload failure and stops the submission there.
     */
    private final void submitFeedbackWithImages() {
        showLoading("请稍后...");

        if (selectedImages.size() > 0) {
            OssUploader.getInstance().uploadFiles(selectedImages, (new ResultCallback<List<String>>() {
                @Override
                public final void onResult(List<String> urls) {
                    if (urls != null) {
                        submitFeedback(urls);
                    } else {
                        hideLoading();
                        showErrorTip((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar), "图片上传失败");
                    }

                }
            }));
        } else {
            // With no images the form is sent at once, and its imgs field is empty.
            submitFeedback(null);
        }
    }

    /**
     * Posts the api/saveContact form with the app name, the package name, the current username,
     * both text fields and the joined image URLs.
     */
    private final void submitFeedback(List<String> imgs) {
        String imgsStr = "";

        if(imgs != null && !imgs.isEmpty()){
            // Joins the URLs with commas and no trailing separator. The index marks the last
            // element, so [a, b, c] gives "a,b,c", and a single URL is sent as it is.
            int index = 0;
            for(String data : imgs){
                imgsStr += index < imgs.size() - 1 ? data + "," : data;
                index++;
            }
        }

        RxHttpFormParam request = RxHttp.postForm("api/saveContact");
        request.add("appName", getString(R.string.app_name));

        Application context = App.getContext();
        request.add("packageName", context.getPackageName());

        UserManager userManager = UserManager.getInstance();
        // Expects a current user, which holds here because the send button gets this far only
        // after isLoggedIn returned true.
        User user = userManager.getCurUser();
        request.add("accountName", user.getUsername());

        EditText input = (EditText) _$_findCachedViewById(ViewIds.content);
        request.add("content", input.getText().toString());

        input = (EditText)_$_findCachedViewById(ViewIds.contact);
        request.add("contact", input.getText().toString());

        request.add("imgs", imgsStr);

        // Parses the response as VipConfigModel and reads only its code. RxLife.toMain delivers
        // the callbacks on the main thread and ties the subscription to this activity's lifecycle.
        request.asClass(VipConfigModel.class).to(RxLife.toMain(this))
                .subscribe((new io.reactivex.rxjava3.functions.Consumer<VipConfigModel>() {
                    @Override
                    public final void accept(VipConfigModel apiModel) {
                        // Only code 200 counts as success, which shows a toast and closes the
                        // screen. Any other code keeps the screen open, with the input intact for
                        // a retry.
                        if (apiModel.getCode() == 200) {
                            hideLoading();

                            Toast toast = Toast.makeText(VipFeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT);
                            toast.show();
                            finish();
                        } else {
                            hideLoading();
                            showErrorTip((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar), "提交失败，请稍后再试");
                        }

                    }
                })
                        , (new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
                    // Network or parse errors show the same message as a non-200 code, and the
                    // loading indicator is hidden first.
                    @Override
                    public final void accept(Throwable it) {
                        hideLoading();
                        showErrorTip((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar), "提交失败，请稍后再试");
                    }
                })
        );
    }
}
