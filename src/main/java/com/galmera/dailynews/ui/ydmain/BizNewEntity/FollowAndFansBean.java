/*
 * Wraps the follow or fan list response: Data holds the FollowBean list and a total count kept
 * apart from that list; either getter returns its default, null or 0, when the field was never
 * filled.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import com.galmera.dailynews.follow.FollowBean;

import java.util.List;

/**
 * 关注/粉丝列表，整个响应体 {"data":{"follows":[...],"total":n}}
 */
public class FollowAndFansBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<FollowBean> follows;
        private int total;

        public List<FollowBean> getFollows() {
            return follows;
        }

        public int getTotal() {
            return total;
        }
    }
}
