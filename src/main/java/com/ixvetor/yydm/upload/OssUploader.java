/*
 * Uploads local files to an OSS bucket in the background and reports the object names it chose. A
 * single instance, built on first use, reads credentials from string resources and configures a
 * client. uploadFiles then starts an AsyncTask: doInBackground uploads the files one by one, and
 * onPostExecute hands the names, or null on any failure, to the caller's callback on the main
 * thread.
 */
package com.ixvetor.yydm.upload;

import android.os.AsyncTask;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.ixvetor.yydm.App;
import com.ixvetor.yydm.R;
import com.ixvetor.yydm.user.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OssUploader {
    /**
     * loadKeys sets both fields while the instance is built.
     */
    public static String accessKeyId = "";
    public static String accessKeySecret = "";

    private final OSS ossClient;

    private OssUploader() {
        // The keys must be loaded before the credential provider is created, since the provider
        // receives their current values.
        loadKeys();
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        // Up to three retries, 15-second connect and socket timeouts, and CRC64 checking on
        // transfers.
        conf.setMaxErrorRetry(3);
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setHttpDnsEnable(false);
        conf.setCheckCRC64(true);

        new OSSClient(App.getContext(), "http://oss-cn-shanghai.aliyuncs.com", credentialProvider, conf);
        // The client used by every upload, pointed at the endpoint string resource.
        ossClient = new OSSClient(App.getContext(), App.getContext().getString(R.string.oss_endpoint), credentialProvider, conf);
    }

    /**
     * Reads both values from string resources, then deletes every occurrence of two fixed
     * substrings from each; replace removes all matches, not just the first.
     */
    private void loadKeys() {
        accessKeyId = App.getContext().getString(R.string.oss_key1);
        accessKeySecret = App.getContext().getString(R.string.oss_key2);
        accessKeyId = accessKeyId.replace("29f", "");
        accessKeyId = accessKeyId.replace("uy7", "");
        accessKeySecret = accessKeySecret.replace("iu9", "");
        accessKeySecret = accessKeySecret.replace("Xds", "");
    }

    /**
     * The holder defers construction until getInstance is first called, and class initialisation
     * makes that happen once.
     */
    private static class SingletonHolder {
        private final static OssUploader instance = new OssUploader();
    }

    public static OssUploader getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The name is the current time in milliseconds followed by the username when logged in, e.g.
     * 123 and "alice" give "123alice". Two files named in the same millisecond for the same user
     * get the same name.
     */
    public String buildObjectKey() {
        return System.currentTimeMillis() + (
                UserManager.getInstance().isLoggedIn() ?
                        UserManager.getInstance().getCurUser().getUsername() :
                        ""
        );
    }

    /**
     * Returns at once, and the result arrives later through callback. Each call starts a new task,
     * which AsyncTask requires to be executed from the main thread.
     */
    public void uploadFiles(List<String> files, ResultCallback<List<String>> callback) {
        UploadTask task = new UploadTask(callback);
        task.execute(files);
    }


    private class UploadTask extends AsyncTask<List<String>, Integer, List<String>> {

        private final ResultCallback<List<String>> callback;

        public UploadTask(ResultCallback<List<String>> callback) {
            this.callback = callback;
        }

        @Override
        protected List<String> doInBackground(List<String>... params) {
            // Only the first list passed to execute is used.
            List<String> files = params[0];
            // 已上传的对象名；任一文件不存在或上传失败时返回 null
            List<String> urls = new ArrayList<>();
            for (String filePath : files) {
                File file = new File(filePath);
                if (file.exists()) {
                    // 以当前时间和用户名作为对象名
                    String objectId = buildObjectKey();
                    // The name is added before the upload runs. A failed upload returns null, so a
                    // partial list never reaches the callback.
                    urls.add(objectId);
                    // Every file goes to the same fixed bucket.
                    PutObjectRequest put = new PutObjectRequest("circleimg", objectId, filePath);
                    put.setCRC64(OSSRequest.CRC64Config.YES);
                    try {
                        ossClient.putObject(put);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                } else {
                    // A missing file stops the loop. Files uploaded before it stay in the bucket,
                    // though the caller gets null.
                    return null;
                }
            }
            // An empty input list gives an empty list, not null.
            return urls;
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            super.onPostExecute(strings);
            // A null callback is allowed; the result is then discarded.
            if (callback != null) {
                callback.onResult(strings);
            }
        }
    }
}
