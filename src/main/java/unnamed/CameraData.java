/*
 * Carries one camera frame: a color buffer and a depth buffer with their sizes, plus the preview
 * size, a mirror flag and a camera id. The two shorter public constructors both pass through to
 * the fifteen-argument one, which stores only the color, depth, preview and mirror values. The
 * camera id is not a constructor argument; it is set afterwards through the chaining setter, as in
 * new CameraData(...).setCameraId(1).
 */
package unnamed;

import java.nio.ByteBuffer;

public class CameraData {

    public ByteBuffer colorBuffer;
    public ByteBuffer depthBuffer;

    public int colorWidth;
    public int colorHeight;
    public int colorFrameMode;
    public int depthWidth;
    public int depthHeight;
    public int previewWidth;
    public int previewHeight;
    public boolean mirror;
    public int cameraId;


    /**
     * Leaves both buffers null, every size, the frame mode and cameraId at 0 and mirror false;
     * callers fill the public fields directly.
     */
    public CameraData(){

    }

    public ByteBuffer getColorBuffer() {
        return colorBuffer;
    }

    public int getColorFrameMode() {
        return colorFrameMode;
    }

    public int getColorHeight() {
        return colorHeight;
    }

    public int getColorWidth() {
        return colorWidth;
    }

    public ByteBuffer getDepthBuffer() {
        return depthBuffer;
    }

    public int getDepthHeight() {
        return depthHeight;
    }

    public int getDepthWidth() {
        return depthWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getCameraId() {
        return cameraId;
    }

    /**
     * Same as the ten-argument form with mirror set to false.
     */
    public CameraData(ByteBuffer colorBuffer, int colorWidth, int colorHeight, int colorFrameMode,
                      ByteBuffer depthBuffer, int depthWidth, int depthHeight, int previewWidth, int previewHeight) {
        this(colorBuffer, colorWidth, colorHeight, colorFrameMode, depthBuffer, depthWidth, depthHeight, previewWidth, previewHeight, false);
    }

    /**
     * Returns this so it can be chained onto a constructor call; until it is called, cameraId
     * stays 0.
     */
    public CameraData setCameraId(int cameraId) {
        this.cameraId = cameraId;

        return this;
    }

    public CameraData(ByteBuffer colorBuffer, int colorWidth, int colorHeight, int colorFrameMode,
                      ByteBuffer depthBuffer, int depthWidth, int depthHeight,
                       int previewWidth, int previewHeight, boolean mirror) {
        // Passes -1, null, 0, 0 and -1 for the five extra parameters, which the full constructor
        // does not store.
        this(colorBuffer, colorWidth, colorHeight, colorFrameMode, depthBuffer, depthWidth, depthHeight,
                -1, null, 0, 0, -1, previewWidth, previewHeight, mirror);
    }

    public CameraData(ByteBuffer colorBuffer, int colorWidth, int colorHeight, int colorFrameMode,
                      ByteBuffer depthBuffer, int depthWidth, int depthHeight,
                      /* 未使用 */int touPianWidth, ByteBuffer tuoPianBuffer,
                      /* 未使用 */int irColorWidth, int irColorHeight,
                      /* 未使用 */int irColorFrameMode, int previewWidth, int previewHeight, boolean mirror) {
        // Buffers are kept by reference, so later writes to the caller's ByteBuffer are visible
        // through this object.
        this.colorBuffer = colorBuffer;
        this.colorWidth = colorWidth;
        this.colorHeight = colorHeight;
        this.colorFrameMode = colorFrameMode;

        this.depthBuffer = depthBuffer;
        this.depthWidth = depthWidth;
        this.depthHeight = depthHeight;

        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.mirror = mirror;
    }

    @Override
    public String toString() {
        // Lists the sizes, the frame mode and the mirror flag only; the buffers and cameraId are
        // left out.
        return "CameraData" + "{" +
                ", mColorWidth=" + colorWidth +
                ", mColorHeight=" + colorHeight +
                ", mColorFrameMode=" + colorFrameMode +
                ", mDepthWidth=" + depthWidth +
                ", mDepthHeight=" + depthHeight +
                ", mPreviewWidth=" + previewWidth +
                ", mPreviewHeight=" + previewHeight +
                ", mMirror=" + mirror +
                '}';
    }
}
