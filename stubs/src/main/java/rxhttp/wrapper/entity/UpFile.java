// Stand-in for the RxHttp library (rxhttp.wrapper), which is not served: a file to upload under a form key.
package rxhttp.wrapper.entity;

import java.io.File;

public class UpFile extends File {
    private final String key;
    private String filename;

    public UpFile(String key, String path) {
        super(path);
        this.key = key;
    }

    public UpFile(String key, File file) {
        this(key, file.getPath());
    }

    public String getKey() {
        return key;
    }

    /** Name sent for the part; the file's own name unless set. */
    public String getFilename() {
        return filename != null ? filename : getName();
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
