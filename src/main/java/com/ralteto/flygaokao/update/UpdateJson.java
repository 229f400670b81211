/*
 * Update-check response holding a list of release entries, each a bundle of string fields read
 * through getters only. Version codes arrive as strings, so a numeric comparison with the
 * installed version needs them parsed first. Nothing here assigns the fields, so one left unset
 * reads as null.
 */
package com.ralteto.flygaokao.update;

import com.ralteto.flygaokao.json.DefaultJson;

import java.util.List;

/**
 * getInfo: data[0] is the current release.
 */
public class UpdateJson extends DefaultJson {
    private List<UpdateEntity> data;

    public List<UpdateEntity> getData() {
        return data;
    }

    /**
     * Static nested, so entries can be created without an enclosing UpdateJson instance.
     */
    public static class UpdateEntity {
        private String versionCode;
        private String versionName;
        private String forceUpdateVersionCode;
        private String scoreVersion;
        private String zhuanJiaLiaoTianTime;
        private String description;
        private String file;
        private String fileMd5;

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getForceUpdateVersionCode() {
            return forceUpdateVersionCode;
        }

        public String getScoreVersion() {
            return scoreVersion;
        }

        public String getZhuanJiaLiaoTianTime() {
            return zhuanJiaLiaoTianTime;
        }

        public String getDescription() {
            return description;
        }

        public String getFile() {
            return file;
        }

        public String getFileMd5() {
            return fileMd5;
        }
    }
}
