package unnamed;

import java.io.IOException;

import rxhttp.wrapper.entity.UpFile;

/**
 * Parameters that carry files.
 */
public interface UploadParam {
    UploadParam addFile(UpFile upFile);

    /** Throws when the files together are too large to send. */
    void checkTotalLength() throws IOException;
}
