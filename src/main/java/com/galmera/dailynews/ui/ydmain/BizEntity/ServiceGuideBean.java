/*
 * Holds the two service-category lists of the response described in the class comment; each list
 * holds ServiceEntity items with display data and an item type.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import java.util.List;

/**
 * 服务分类，整个响应体 {"mService1":[...],"mService2":[...]}
 */
public class ServiceGuideBean {

    private List<ServiceEntity> mService1;
    private List<ServiceEntity> mService2;

    public List<ServiceEntity> getmService1() {
        return mService1;
    }

    public List<ServiceEntity> getmService2() {
        return mService2;
    }

    /**
     * Every field is read-only except itemType, whose setter lets an item type be assigned after
     * the data is read; it is 0 until set.
     */
    public static class ServiceEntity {

        private String serviceId;
        private String serviceName;
        private String serviceUrl;
        private String serviceIcon;
        private String serviceType;
        private String color;
        private int itemType;

        public String getServiceId() {
            return serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getServiceUrl() {
            return serviceUrl;
        }

        public String getServiceIcon() {
            return serviceIcon;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getColor() {
            return color;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
