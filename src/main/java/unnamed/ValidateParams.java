/*
 * Mutable bean with plain getters and setters that do no checks or copies; every field stays null
 * until its setter runs, so readers must cope with missing values.
 */
package unnamed;

import com.dtf.face.network.model.OCRInfo;

/**
 * Parameters of one verify request (VerifyDevice).
 */
public class ValidateParams {
    private String zimId;
    private String deviceToken;
    private String certifyData;
    private String videoFileMd5;
    /**
     * Digest for the video named by videoFileName; the two are set separately and nothing here
     * ties them together.
     */
    private String videoFileName;
    private String metaInfo;
    /**
     * An OCRInfo from the face SDK's network model, held as the same object that was passed in.
     */
    private OCRInfo certInfo;

    public String getZimId() { return zimId; }
    public void setZimId(String zimId) { this.zimId = zimId; }
    public String getDeviceToken() { return deviceToken; }
    public void setDeviceToken(String deviceToken) { this.deviceToken = deviceToken; }
    public String getCertifyData() { return certifyData; }
    public void setCertifyData(String certifyData) { this.certifyData = certifyData; }
    public String getVideoFileMd5() { return videoFileMd5; }
    public void setVideoFileMd5(String videoFileMd5) { this.videoFileMd5 = videoFileMd5; }
    public String getVideoFileName() { return videoFileName; }
    public void setVideoFileName(String videoFileName) { this.videoFileName = videoFileName; }
    public String getMetaInfo() { return metaInfo; }
    public void setMetaInfo(String metaInfo) { this.metaInfo = metaInfo; }
    public OCRInfo getCertInfo() { return certInfo; }
    public void setCertInfo(OCRInfo certInfo) { this.certInfo = certInfo; }
}
