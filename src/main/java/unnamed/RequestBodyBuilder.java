/*
 * Static helpers that turn FormPart lists and upload files into OkHttp objects. buildUrl appends
 * the parts as query parameters, buildFormBody makes a url-encoded form, and buildMultipartBody
 * mixes text parts with file parts. Each treats a null list as empty.
 */
package unnamed;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rxhttp.wrapper.entity.UpFile;

/**
 * Builds request urls and bodies from form parts and files.
 */
public final class RequestBodyBuilder {
    private RequestBodyBuilder() {
    }

    /** url with the parts appended as query parameters. */
    public static HttpUrl buildUrl(String url, List<?> parts) {
        // HttpUrl.get throws IllegalArgumentException for an address it cannot parse instead of
        // returning null.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (parts != null) {
            for (Object o : parts) {
                // The list is untyped, so any element that is not a FormPart throws
                // ClassCastException here.
                FormPart part = (FormPart) o;
                builder.addQueryParameter(part.getKey(), part.getText());
            }
        }
        return builder.build();
    }

    public static RequestBody buildFormBody(List<FormPart> parts) {
        FormBody.Builder builder = new FormBody.Builder();
        if (parts != null) {
            for (FormPart part : parts) {
                builder.add(part.getKey(), part.getText());
            }
        }
        return builder.build();
    }

    public static RequestBody buildMultipartBody(List<FormPart> parts, List<UpFile> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (parts != null) {
            for (FormPart part : parts) {
                builder.addFormDataPart(part.getKey(), part.getText());
            }
        }
        if (files != null) {
            for (UpFile file : files) {
                // Null entries and files that do not exist on disk are skipped, so the body can
                // hold fewer file parts than were passed.
                if (file == null || !file.exists()) {
                    continue;
                }
                // The content type is guessed from the file name; when no type is known for the
                // name, application/octet-stream is used.
                String type = java.net.URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                builder.addFormDataPart(file.getKey(), file.getFilename(), RequestBody.create(mediaType, file));
            }
        }
        return builder.build();
    }
}
