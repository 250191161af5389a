package unnamed;

/**
 * Upload progress: percent (0-100), bytes written so far and total bytes (-1 when unknown).
 */
public interface ProgressListener {
    void onProgress(int progress, long currentSize, long totalSize);
}
