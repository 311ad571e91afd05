/*
 * Holds one topic chip's display name, which TopTypeAdapter reads.
 */
package com.galmera.dailynews.anwser;

public class TopTypeEntity {

    private String serviceName;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
