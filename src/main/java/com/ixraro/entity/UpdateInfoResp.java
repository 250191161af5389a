/*
 * Models an app-update check reply: an integer status, where 200 means success, and an UpdateInfo
 * payload with the package name, version, flags, change log and patch version. The 0-or-1 flags
 * are turned into booleans by the getters.
 */
package com.ixraro.entity;

public class UpdateInfoResp {

    public int code;
    public UpdateInfo data;

    public UpdateInfo getData() {
        return data;
    }

    public boolean isSuccess() {
        // A missing code parses to the int default 0, so an empty reply is not a success.
        return code == 200;
    }

    public static class UpdateInfo {
        /**
         * packageName : 整包包名
         * appVersion : App版本号
         * isMandatory : 是否强制升级(1:是,0:否)
         * isUpdate : 是否升级(1:是,0:否)
         * updateLog : 更新内容
         * patchVersion : 差分包版本
         */

        public String packageName;
        public String appVersion;
        /**
         * Stored as an int: isMandatory() is true only for 1, so 0, 2 or a missing value all read
         * as not mandatory.
         */
        public int isMandatory;
        /**
         * Same rule as isMandatory: only the value 1 means an update is offered.
         */
        public int isUpdate;
        public String updateLog;
        /**
         * A missing patch version reads as 0.
         */
        public int patchVersion;

        public String getPackageName() {
            return packageName;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public boolean isMandatory() {
            return isMandatory == 1;
        }

        public boolean isUpdate() {
            return isUpdate == 1;
        }

        public String getUpdateLog() {
            return updateLog;
        }

        public int getPatchVersion() {
            return patchVersion;
        }
    }
}
