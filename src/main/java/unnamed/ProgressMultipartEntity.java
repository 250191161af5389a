/*
 * A multipart entity in browser-compatible mode. writeTo wraps the output stream so that each byte
 * or chunk written adds to a running count, which is passed with the total length to the listener
 * on every write.
 */
package unnamed;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * multipart 请求体：写出时把进度报给 UploadListener（listener 可为 null）
 */
public class ProgressMultipartEntity extends MultipartEntity {

    public final UploadListener listener;

    public ProgressMultipartEntity(UploadListener listener) {
        super(HttpMultipartMode.BROWSER_COMPATIBLE);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // This may be negative when the length is unknown; it is passed on unchanged.
        final long total = getContentLength();
        super.writeTo(new FilterOutputStream(outstream) {
            long transferred;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // The chunk goes to out in one call and is counted once; FilterOutputStream's
                // inherited array write would instead go through write(int) byte by byte.
                out.write(b, off, len);
                progress(len);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                progress(1);
            }

            void progress(int len) {
                transferred += len;
                // With no listener the count still grows, but nothing is reported.
                if (listener != null) {
                    listener.onProgress(transferred, total);
                }
            }
        });
    }
}
