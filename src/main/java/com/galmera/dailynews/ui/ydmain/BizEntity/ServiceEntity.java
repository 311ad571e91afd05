/*
 * A serializable bean for one life-service entry: its id, name, link, icon, type, date and title,
 * plus the item type a multi-type home list reads through HomeMultiItemEntity. Being Serializable
 * lets an ArrayList of these travel in a Bundle, as ServiceFragment_bottom passes them.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.io.Serializable;

/**
 * 生活服务
 */
public class ServiceEntity implements HomeMultiItemEntity, Serializable {

    private String serviceId;
    private String serviceName;
    private String serviceUrl;
    private String serviceIcon;
    private String serviceType;
    private String date;
    private String title;
    /**
     * Set only through setItemType and returned from getItemType. Its default is 0 until something
     * sets it.
     */
    private int itemType;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Satisfies HomeMultiItemEntity, so a multi-type list can pick this entry's view type from
     * itemType.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
