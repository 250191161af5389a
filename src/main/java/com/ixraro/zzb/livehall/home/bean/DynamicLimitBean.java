/*
 * Carries upload limits from the server: BaseBean plus a Stub with an int fileSize and an int
 * timeDuration.
 */
package com.ixraro.zzb.livehall.home.bean;

public class DynamicLimitBean extends BaseBean {

    /**
     * data : {"fileSize":30,"timeDuration":10}
     */

    public Stub data;

    public Stub getData() {
        return data;
    }

    public void setData(Stub data) {
        this.data = data;
    }

    /**
     * The code states no units. The sample gives fileSize 30 and timeDuration 10, and a missing
     * key leaves 0.
     */
    public static class Stub {
        /**
         * fileSize : 30
         * timeDuration : 10
         */

        public int fileSize;
        public int timeDuration;

        public int getFileSize() {
            return fileSize;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }

        public int getTimeDuration() {
            return timeDuration;
        }

        public void setTimeDuration(int timeDuration) {
            this.timeDuration = timeDuration;
        }
    }
}
