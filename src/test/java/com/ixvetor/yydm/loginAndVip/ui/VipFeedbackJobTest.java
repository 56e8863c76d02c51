package com.ixvetor.yydm.loginAndVip.ui;

import static com.ixvetor.yydm.loginAndVip.ui.VipJobTest.inDialog;
import static com.ixvetor.yydm.loginAndVip.ui.VipJobTest.loggedIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.ixvetor.yydm.AppTestBase;
import com.ixvetor.yydm.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VipFeedbackJobTest extends AppTestBase {

    /** Taps add and answers the media picker with screenshots whose bytes are {first}, {first + 1}, ... */
    static void pick(VipFeedbackActivity a, int first, int count) throws Exception {
        a.findViewById(R.id.addImg).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        ClipData clip = null;
        for (int i = first; i < first + count; i++) {
            File f = File.createTempFile("shot", ".png");
            Files.write(f.toPath(), new byte[]{(byte) i});
            if (clip == null) {
                clip = ClipData.newRawUri("", Uri.fromFile(f));
            } else {
                clip.addItem(new ClipData.Item(Uri.fromFile(f)));
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, data);
    }

    static void fill(VipFeedbackActivity a, String content, String contact) {
        ((EditText) a.findViewById(R.id.content)).setText(content);
        ((EditText) a.findViewById(R.id.contact)).setText(contact);
        a.findViewById(R.id.top_bar_right_image).performClick();
    }

    static String visible(VipFeedbackActivity a) {
        int[] ids = {R.id.img1Layout, R.id.img2Layout, R.id.img3Layout};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(a.findViewById(id).getVisibility() == View.VISIBLE ? 'x' : '-');
        }
        return shown.toString();
    }

    @Test
    public void sendsFeedbackWithScreenshotsFromVipActivity() throws Exception {
        loggedIn("fan");
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        vip.findViewById(R.id.feedback).performClick();
        VipFeedbackActivity a = Robolectric.buildActivity(VipFeedbackActivity.class, shadowOf(vip).getNextStartedActivity()).setup().get();
        pick(a, 1, 2);
        assertEquals("xx-", visible(a));
        fill(a, "付款后没有开通", "qq 123");
        idleUntil(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        List<String> names = new ArrayList<>();
        for (String key : server.ossObjects().keySet()) {
            assertTrue(key, key.startsWith("circleimg/"));
            names.add(key.substring("circleimg/".length()));
        }
        assertEquals(2, names.size());
        Map<String, String> sent = server.feedback().get(0);
        assertEquals(String.join(",", names), sent.get("imgs"));
        assertEquals("fan", sent.get("accountName"));
        assertEquals("付款后没有开通", sent.get("content"));
        assertEquals("qq 123", sent.get("contact"));
    }

    @Test
    public void checksInputLimitsAndRemovesScreenshotsOneByOne() throws Exception {
        VipFeedbackActivity a = Robolectric.buildActivity(VipFeedbackActivity.class).setup().get();
        fill(a, "内容", "qq");
        assertNotNull(inDialog("您还未登录哦", false));
        loggedIn("fan");
        fill(a, "", "qq");
        assertNotNull(inDialog("请输入反馈内容", false));
        fill(a, "内容", "");
        assertNotNull(inDialog("请输入联系方式", false));
        assertNull(inDialog("请稍后...", false));

        pick(a, 1, 2);
        pick(a, 3, 2);
        assertEquals("xxx", visible(a));
        a.findViewById(R.id.addImg).performClick();
        assertNotNull(inDialog("最多上传3张截图哦", true));
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.deleteImg2).performClick();
        assertEquals("xx-", visible(a));
        a.findViewById(R.id.deleteImg1).performClick();
        assertEquals("x--", visible(a));

        fill(a, "内容", "qq");
        idleUntil(a::isFinishing);
        assertTrue(server.feedback().size() == 1 && server.ossObjects().size() == 1);
        assertArrayEquals(new byte[]{3}, server.ossObjects().values().iterator().next());
    }

    @Test
    public void failedUploadTipsAndStaysOpen() throws Exception {
        loggedIn("fan");
        VipFeedbackActivity a = Robolectric.buildActivity(VipFeedbackActivity.class).setup().get();
        pick(a, 1, 1);
        server.stop();
        fill(a, "内容", "qq");
        idleUntil(() -> inDialog("图片上传失败", false) != null);
        assertNull(inDialog("请稍后...", true));
        assertFalse(a.isFinishing());
    }
}
