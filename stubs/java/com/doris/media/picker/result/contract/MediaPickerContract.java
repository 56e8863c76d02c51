/*
 * Stand-in for the media picker library com.doris.media.picker (not served here): MediaPickerContract, an
 * ActivityResultContract<MediaPickerParameter, MediaPickerResult> on the system picker (ACTION_GET_CONTENT,
 * image/* or audio/*, EXTRA_ALLOW_MULTIPLE when max > 1). parseResult copies each picked Uri (the Intent's
 * ClipData items, else its data Uri; at most max) to a new file under the app's cache dir ("media_picker/")
 * and gives its display name and absolute path; an item that cannot be read is left out. The context, max
 * and requestCode are those of the last createIntent call on this instance, as happens when the contract is
 * launched through its launcher.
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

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
        if (resultCode == Activity.RESULT_OK) {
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
        if (clipData == null) {
            uris.add(intent.getData());
        } else {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        }
        return uris;
    }

    /** Copies the picked item into dir; null when it cannot be read. */
    private static MediaModel copy(ContentResolver resolver, Uri uri, File dir) {
        String name = displayName(resolver, uri);
        try (BufferedSource in = Okio.buffer(Okio.source(resolver.openInputStream(uri)))) {
            File target = File.createTempFile("pick", "_" + name, dir);
            try (Sink out = Okio.sink(target)) {
                in.readAll(out);
            }
            return new MediaModel(name, target.getAbsolutePath());
        } catch (IOException e) {
            return null;
        }
    }

    private static String displayName(ContentResolver resolver, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            }
        }
        return uri.getLastPathSegment();
    }
}
