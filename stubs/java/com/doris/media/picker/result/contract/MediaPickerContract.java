/*
 * Stand-in for the media picker library com.doris.media.picker (not served here): MediaPickerContract, an
 * ActivityResultContract<MediaPickerParameter, MediaPickerResult> on the system picker (ACTION_GET_CONTENT,
 * image/* or audio/*, EXTRA_ALLOW_MULTIPLE when max > 1). parseResult copies each picked Uri (the Intent's
 * ClipData items, else its data Uri; at most max) to a file under the app's cache dir ("media_picker/") and
 * gives its display name and absolute path. The context, max and requestCode are those of the last
 * createIntent call on this instance, as happens when the contract is launched through its launcher.
 */
package com.doris.media.picker.result.contract;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.activity.result.contract.ActivityResultContract;

import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {

    private Context context;
    private int max = 1;
    private int requestCode;

    @Override
    public Intent createIntent(Context context, MediaPickerParameter input) {
        this.context = context.getApplicationContext();
        this.max = input.getMax();
        this.requestCode = input.getRequestCode();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(input.isAudio() ? "audio/*" : "image/*");
        if (input.getMax() > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        return intent;
    }

    @Override
    public MediaPickerResult parseResult(int resultCode, Intent intent) {
        ArrayList<MediaModel> picked = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && intent != null && context != null) {
            File dir = new File(context.getCacheDir(), "media_picker");
            dir.mkdirs();
            for (Uri uri : pickedUris(intent)) {
                if (picked.size() >= max) {
                    break;
                }
                MediaModel model = copy(context.getContentResolver(), uri, dir);
                if (model != null) {
                    picked.add(model);
                }
            }
        }
        return new MediaPickerResult(!picked.isEmpty(), requestCode, picked);
    }

    private static List<Uri> pickedUris(Intent intent) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && intent.getData() != null) {
            uris.add(intent.getData());
        }
        return uris;
    }

    /** Copies the picked item into dir; null when it cannot be read. */
    private static MediaModel copy(ContentResolver resolver, Uri uri, File dir) {
        String name = displayName(resolver, uri);
        File target = new File(dir, System.currentTimeMillis() + "_" + name);
        for (int n = 1; target.exists(); n++) {
            target = new File(dir, System.currentTimeMillis() + "_" + n + "_" + name);
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException | SecurityException e) {
            target.delete();
            return null;
        }
        return new MediaModel(name, target.getAbsolutePath());
    }

    private static String displayName(ContentResolver resolver, Uri uri) {
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    name = cursor.getString(0);
                }
            } catch (RuntimeException ignored) {
                // no name from the provider: fall back to the Uri
            }
        }
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment();
        }
        if (name == null || name.isEmpty()) {
            name = "media";
        }
        return name.replace('/', '_');
    }
}
