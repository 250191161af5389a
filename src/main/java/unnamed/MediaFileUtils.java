/*
 * MediaStore helpers that move between Files, content Uris and file paths. insertMediaUri creates
 * an image or video row whose placement depends on the Android version, and findOrInsertImageUri
 * and copyFileToGallery build on it. copy does the byte transfer for both copy methods, and
 * deleteUri removes a row whose write failed. getPath resolves file, document-provider and plain
 * content Uris by reading the DATA column through queryData, returning null wherever no path can
 * be found.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * MediaStore helpers: media entries for captured or saved pictures, Uri to path, and reading
 * bitmaps from content Uris.
 */
public class MediaFileUtils {

    public static String getOpenDocumentAction() {
        return Intent.ACTION_OPEN_DOCUMENT;
    }

    public static String getContentAction() {
        return Intent.ACTION_GET_CONTENT;
    }

    /**
     * The MIME type comes from the extension alone: unknown image names default to JPEG, and any
     * video that is not mp4 gets a generic binary type.
     */
    private static String mimeOf(File file, boolean image) {
        String name = file.getName().toLowerCase();
        if (!image) {
            return name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".gif")) {
            return "image/gif";
        }
        return "image/jpeg";
    }

    /**
     * Creates a media entry for the file (image or video). From Android 10 the entry lives in
     * Pictures/Movies; before that it points at the file path itself.
     */
    public static Uri insertMediaUri(Context context, File file, boolean image) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeOf(file, image));
        // From Android 10, RELATIVE_PATH puts the row under shared Pictures or Movies; older
        // releases take the absolute path in DATA instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    image ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES);
        } else {
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        }
        Uri collection = image ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        return context.getContentResolver().insert(collection, values);
    }

    /** The gallery entry of an image file, created when there is none yet. */
    public static Uri findOrInsertImageUri(Context context, File file) {
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Looks the file up by its DATA path; a query error counts as no match.
        try (Cursor cursor = context.getContentResolver().query(collection,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{file.getAbsolutePath()}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(collection, cursor.getLong(0));
            }
        } catch (Exception ignored) {
            // fall through to a plain file Uri or a new entry
        }
        if (!file.exists()) {
            return null;
        }
        // Below Android 10 a missing row is created pointing at the file; from 10 on a plain file
        // Uri is returned instead. A file that does not exist gives null on either version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return insertMediaUri(context, file, true);
        }
        return Uri.fromFile(file);
    }

    /** Copies the image file into the gallery; returns its new entry or null on failure. */
    public static Uri copyFileToGallery(Context context, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = insertMediaUri(context, file, true);
        } else {
            // Before Android 10 the row needs a real path, so it names a same-named file in public
            // Pictures, which the copy then fills through the Uri.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            uri = insertMediaUri(context, new File(dir, file.getName()), true);
        }
        if (uri == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(file);
             OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            copy(in, out);
            return uri;
        } catch (IOException e) {
            // A failed copy deletes the half-written row, so no empty gallery entry is left
            // behind.
            deleteUri(context, uri);
            return null;
        }
    }

    public static boolean copyStreamToUri(Context context, Uri dest, Uri src) {
        if (dest == null || src == null) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        try (InputStream in = resolver.openInputStream(src); OutputStream out = resolver.openOutputStream(dest)) {
            copy(in, out);
            return true;
        } catch (IOException | NullPointerException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Either resolver open can return null; turning that into an IOException routes it to the
        // callers' catch blocks.
        if (in == null || out == null) {
            throw new IOException("stream not available");
        }
        byte[] buf = new byte[8192];
        int n;
        // Copies in 8 KB chunks until read signals end of stream, then flushes.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        out.flush();
    }

    public static Bitmap decodeBitmap(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // Any open or decode error yields null, as does a stream BitmapFactory cannot decode.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean deleteUri(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        // A file Uri is deleted on disk directly; other Uris go through the resolver, where
        // success means at least one row was removed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath()).delete();
        }
        try {
            return context.getContentResolver().delete(uri, null, null) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /** File path behind a file, media or document Uri; null when it has none. */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form type:id; e.g. primary:DCIM/a.jpg maps to the external
            // storage root plus /DCIM/a.jpg.
            String[] parts = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority) && parts.length > 1
                    && "primary".equalsIgnoreCase(parts[0])) {
                return Environment.getExternalStorageDirectory() + "/" + parts[1];
            }
            if ("com.android.providers.media.documents".equals(authority) && parts.length > 1) {
                // A media document id names its table; e.g. video:42 queries the video collection
                // for _id 42, and any other type falls back to images.
                Uri collection = "video".equals(parts[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(parts[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return queryData(context, collection, "_id=?", new String[]{parts[1]});
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // A raw: id carries the file path itself after the four-character prefix.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    // Otherwise the id must be numeric and is looked up in the public downloads
                    // table; a non-numeric id gives null.
                    Uri content = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(docId));
                    return queryData(context, content, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            // Documents from other providers have no known path mapping here.
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // An empty DATA value counts as no path.
                return TextUtils.isEmpty(path) ? null : path;
            }
        } catch (Exception ignored) {
            // no data column for this provider
        }
        return null;
    }
}
