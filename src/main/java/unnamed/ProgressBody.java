/*
 * Wraps another OkHttp request body, passing on its type and length. writeTo routes the wrapped
 * body's bytes through a counting sink, which tells the listener whenever the whole-number
 * percentage changes.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * A request body that reports how much of it has been written.
 */
public class ProgressBody extends RequestBody {
    private final RequestBody body;
    private final ProgressListener listener;

    public ProgressBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The total is -1 when the length is unknown; progress then stays 0 and is reported only
        // once.
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            long written;
            // Starting at -1 makes the first write always report.
            int lastProgress = -1;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // For example, 250 of 1000 bytes gives 25; the multiplication is done in long, so
                // it does not overflow for large bodies.
                int progress = total > 0 ? (int) (written * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    listener.onProgress(progress, written, total);
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        body.writeTo(buffered);
        // The buffer holds the last bytes until the flush, and without it they would neither reach
        // the real sink nor be counted.
        buffered.flush();
    }
}
