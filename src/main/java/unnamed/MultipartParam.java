/*
 * Collects form fields and upload files for a request and turns them into an OkHttp body. Text
 * values and files are added through ParamHelper or addParam/addFile, into parts and upFiles.
 * buildBody picks a multipart body when files exist or forceMultipart is set, and a plain form
 * body otherwise, and optionally wraps it to report progress. checkTotalLength compares the summed
 * file sizes with maxTotalLength.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import rxhttp.wrapper.entity.UpFile;
import rxhttp.wrapper.param.Method;

public class MultipartParam extends BaseParam implements FormParam, UploadParam {
    public ProgressListener progressListener;
    /**
     * Created lazily by addPart, so it stays null until the first field is added.
     */
    public List<FormPart> parts;
    public List<UpFile> upFiles;
    /**
     * This is the limit in bytes, Integer.MAX_VALUE by default, that checkTotalLength enforces on
     * the combined file size.
     */
    public long maxTotalLength = 0x7FFFFFFF;
    public boolean forceMultipart;

    public MultipartParam(String url, Method method) {
        super(url, method);
    }

    @Override
    public ParamBuilder add(String key, String value) {
        return ParamHelper.addText(this, key, value);
    }

    /**
     * Null entries are skipped, and no files gives 0; for example, files of 3 and 5 bytes give 8.
     */
    public final long totalFileLength() {
        if(upFiles == null) {
            return 0;
        }
        long totalLength = 0;
        for(File file : upFiles) {
            if(file == null) continue;
            totalLength += file.length();
        }
        return totalLength;
    }

    public final boolean hasFiles() {
        return upFiles != null && upFiles.size() > 0;
    }

    @Override
    public String toString() {
        // Renders the URL together with the form parts, not the files.
        return RequestBodyBuilder.buildUrl(getUrl(), parts).toString();
    }

    @Override
    public void checkTotalLength() throws IOException {
        long totalLength = totalFileLength();
        // Only a strictly larger total throws; a total equal to the limit passes.
        if(totalLength > maxTotalLength) {
            throw new IOException("The current total file length is " + totalLength +
                    " byte, this length cannot be greater than " + maxTotalLength + " byte");
        }
    }

    @Override
    public ParamBuilder add(String key, File file) {
        return ParamHelper.addFile(this, key, file);
    }

    @Override
    public MultipartParam addFile(UpFile upFile) {
        if(upFiles == null) {
            upFiles = new ArrayList<>();
        }
        upFiles.add(upFile);
        return this;
    }

    @Override
    public RequestBody buildBody() {
        RequestBody body;
        List<FormPart> partList = parts;
        if(forceMultipart || hasFiles()) {
            //有文件时，强制使用Multipart表单提交
            body = RequestBodyBuilder.buildMultipartBody(partList, upFiles);
        } else {
            body = RequestBodyBuilder.buildFormBody(partList);
        }
        // A progress listener wraps whichever body was built, so progress is reported for both
        // form and multipart bodies.
        if(progressListener != null) {
            return new ProgressBody(body, progressListener);
        }
        return body;
    }

    @Override
    public String getParamString() {
        // A value from the base class takes priority; the encoded parts are used only when it
        // returns null.
        String s = super.getParamString();
        if(s != null) {
            return s;
        }
        List result = ParamEncoder.encode(parts);
        return RequestBodyBuilder.buildUrl(getUrl(), result).toString();
    }

    @Override
    public MultipartParam addParam(String key, Object value) {
        if(value == null) {
            // A null value becomes an empty string, so the key is still sent.
            value = "";
        }
        FormPart formPart = new FormPart(key, value);
        return addPart(formPart);
    }

    public final MultipartParam addPart(FormPart formPart) {
        if(parts == null) {
            parts = new ArrayList<>();
        }
        parts.add(formPart);
        return this;
    }
}
