/*
 * Maps the bottom-tab response into a status and a list of Data tabs. Each tab has a name, type,
 * icon URL and nested subjectsBean entries. Both levels pair a remote image URL with fileName and
 * localFilePath. Only those two fields (and a subject's type) have setters, so the device can fill
 * them after parsing, while every other field keeps its parsed value.
 */
package com.galmera.dailynews.entity;

import java.util.List;

/**
 * 底部栏目，整个响应体 {"status":200,"data":[...]}; fileName and localFilePath are filled on the device.
 */
public class tabBean {

    private int status;
    private List<Data> data;

    public int getStatus() {
        return status;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private String name;
        /**
         * A tab's type is a String, while a subject's type is an int.
         */
        private String type;
        private String imgUrl;
        /**
         * Not part of the JSON body described above; set through the setter once the device has
         * the file.
         */
        private String fileName;
        private String localFilePath;
        private List<subjectsBean> subjects;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getLocalFilePath() {
            return localFilePath;
        }

        public void setLocalFilePath(String localFilePath) {
            this.localFilePath = localFilePath;
        }

        public List<subjectsBean> getSubjects() {
            return subjects;
        }
    }

    public static class subjectsBean {

        private String name;
        private int type;
        private String subjectImgUrl;
        private String fileName;
        private String localFilePath;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        /**
         * Unlike a tab's type, a subject's type can be overwritten after parsing.
         */
        public void setType(int type) {
            this.type = type;
        }

        public String getSubjectImgUrl() {
            return subjectImgUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getLocalFilePath() {
            return localFilePath;
        }

        public void setLocalFilePath(String localFilePath) {
            this.localFilePath = localFilePath;
        }
    }
}
