package unnamed;

/**
 * 上传进度：已写出的字节数和总字节数（总数未知时为 -1）
 */
public interface UploadListener {
    void onProgress(long transferred, long total);
}
