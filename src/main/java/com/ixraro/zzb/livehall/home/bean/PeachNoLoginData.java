/*
 * Models a response whose obj holds three flags and a nested PeachData record. PeachData holds
 * image, swf and mobile asset strings plus its own success and drawded flags. Both nested classes
 * are static, so they can be built without an outer PeachNoLoginData. Every field is public and
 * also has a matching getter and setter.
 */
package com.ixraro.zzb.livehall.home.bean;

public class PeachNoLoginData extends BaseBean {

    public ObjData obj;

    public ObjData getObj() {
        return obj;
    }

    public void setObj(ObjData obj) {
        this.obj = obj;
    }

    public static class ObjData {
        /**
         * Lists the three flags and data. PeachData does not override toString, so the data part
         * prints as the default class name and hash code, or as "null" when data is unset.
         */
        @Override
        public String toString() {
            return "ObjData{" +
                    "isopen=" + isopen +
                    ", isDrawded=" + isDrawded +
                    ", isFragment=" + isFragment +
                    ", data=" + data +
                    '}';
        }

        public boolean isopen;
        public boolean isDrawded;
        public boolean isFragment;
        public PeachData data;

        public boolean isIsopen() {
            return isopen;
        }

        public void setIsopen(boolean isopen) {
            this.isopen = isopen;
        }

        /**
         * Bean-style accessors drop the "is" prefix from the field name, so the field isDrawded is
         * read with isDrawded() and written with setDrawded(); isFragment follows the same
         * pattern.
         */
        public boolean isDrawded() {
            return isDrawded;
        }

        public void setDrawded(boolean isDrawded) {
            this.isDrawded = isDrawded;
        }

        public boolean isFragment() {
            return isFragment;
        }

        public void setFragment(boolean isFragment) {
            this.isFragment = isFragment;
        }

        public PeachData getData() {
            return data;
        }

        public void setData(PeachData data) {
            this.data = data;
        }

    }

    public static class PeachData {

        public String imgPath;
        public boolean isSuccess;
        /**
         * Separate from ObjData.isDrawded: the two flags are stored independently, and nothing
         * here keeps them in step.
         */
        public boolean isDrawded;
        public String swfPath;
        public String mobilePng;
        public String mobileZip;
        public String mobileSvga;

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getMobileSvga() {
            return mobileSvga;
        }

        public void setMobileSvga(String mobileSvga) {
            this.mobileSvga = mobileSvga;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        public void setSuccess(boolean success) {
            isSuccess = success;
        }

        public boolean isDrawded() {
            return isDrawded;
        }

        public void setDrawded(boolean drawded) {
            isDrawded = drawded;
        }

        public String getSwfPath() {
            return swfPath;
        }

        public void setSwfPath(String swfPath) {
            this.swfPath = swfPath;
        }

        public String getMobilePng() {
            return mobilePng;
        }

        public void setMobilePng(String mobilePng) {
            this.mobilePng = mobilePng;
        }

        public String getMobileZip() {
            return mobileZip;
        }

        public void setMobileZip(String mobileZip) {
            this.mobileZip = mobileZip;
        }
    }
}
