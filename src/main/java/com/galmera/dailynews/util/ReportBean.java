/*
 * Serializable holder of eight public String fields. They start null and have no behaviour of
 * their own.
 */
package com.galmera.dailynews.util;

import java.io.Serializable;

public class ReportBean implements Serializable{
    public String operName;
    public String pageName;
    public String url;
    public String contentId;
    public String contentType;
    public String menuChain;
    public String remarks;
    public String tabId;
}
