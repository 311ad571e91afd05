/*
 * Each public method fills a ReportBean with a fixed page name and its own fields. report then
 * copies eight fields into a string map and sends one request through a new HttpProxy. Replies and
 * failures are dropped, so a report is never retried.
 */
package com.galmera.dailynews.util;

import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;

import java.util.HashMap;

/**
 * Reports user actions to the statistics endpoint (HttpProxy.reportAction), with the fields of
 * ReportBean as parameter names. Nothing is done with the reply.
 */
public class ReportActionUtils {

    private static void report(ReportBean bean) {
        // All eight keys are always put, and fields a caller left unset go in as null values.
        HashMap<String, String> params = new HashMap<>();
        params.put("operName", bean.operName);
        params.put("pageName", bean.pageName);
        params.put("url", bean.url);
        params.put("contentId", bean.contentId);
        params.put("contentType", bean.contentType);
        params.put("menuChain", bean.menuChain);
        params.put("remarks", bean.remarks);
        params.put("tabId", bean.tabId);
        new HttpProxy().reportAction(params, new ResponsStringData() {
            @Override
            public void success(String body) {
            }

            @Override
            public void failure(String msg) {
            }
        });
    }

    /**
     * Same as the five-argument form, with remarks left null.
     */
    public static void reportNewDetail(String tabId, String contentType, String contentId, String operName) {
        reportNewDetail(tabId, contentType, contentId, operName, null);
    }

    public static void reportNewDetail(String tabId, String contentType, String contentId, String operName, String remarks) {
        ReportBean bean = new ReportBean();
        bean.pageName = "详情";
        bean.tabId = tabId;
        bean.contentType = contentType;
        bean.contentId = contentId;
        bean.operName = operName;
        bean.remarks = remarks;
        report(bean);
    }

    public static void reportSpecialDetail(String columnId, String contentType, String contentId, String operName) {
        ReportBean bean = new ReportBean();
        bean.pageName = "专题";
        bean.tabId = columnId;
        // The column id travels in the tabId field.
        bean.contentType = contentType;
        bean.contentId = contentId;
        bean.operName = operName;
        report(bean);
    }

    public static void newsVideoPlayer(String contentId) {
        // Video plays carry no tab or column id.
        ReportBean bean = new ReportBean();
        bean.pageName = "视频";
        bean.contentType = "视频";
        bean.contentId = contentId;
        bean.operName = "播放";
        report(bean);
    }

    public static void gotoService(String serviceName, String serviceUrl) {
        ReportBean bean = new ReportBean();
        bean.pageName = "服务";
        bean.operName = "进入服务";
        // The service name goes in menuChain and its address in url.
        bean.menuChain = serviceName;
        bean.url = serviceUrl;
        report(bean);
    }

    public static void titlePageChange(String columnName, String columnId) {
        ReportBean bean = new ReportBean();
        bean.pageName = "栏目";
        bean.operName = "点击栏目";
        bean.menuChain = columnName;
        bean.tabId = columnId;
        report(bean);
    }

    public static void reportPermission(String permissions, String results) {
        ReportBean bean = new ReportBean();
        bean.pageName = "权限";
        bean.operName = "申请权限";
        // The two values are joined with a colon; for example, permissions "CAMERA" and results
        // "denied" give "CAMERA:denied".
        bean.remarks = permissions + ":" + results;
        report(bean);
    }
}
