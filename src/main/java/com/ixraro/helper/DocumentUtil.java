package com.ixraro.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import unnamed.MediaFileUtils;

/** The system document picker (API 19 and up) and the file path behind a picked Uri. */
public final class DocumentUtil {
    private DocumentUtil() {
    }

    public static int getDocumentApiLevel() {
        return Build.VERSION_CODES.KITKAT;
    }

    public static String getOpenDocumentAction() {
        return MediaFileUtils.getOpenDocumentAction();
    }

    public static String getPath(Context context, Uri uri) {
        return MediaFileUtils.getPath(context, uri);
    }
}
