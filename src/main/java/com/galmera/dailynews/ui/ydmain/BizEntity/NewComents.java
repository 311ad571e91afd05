/*
 * Maps the comment-list response described in the class comment. NewComents wraps a status and a
 * Data, Data holds the paging counts and the rows, and each Rows is one comment that can appear in
 * the detail list. Rows points to the comment it answers through parentComment, so a reply carries
 * its parent as a nested Rows.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 评论列表，整个响应体 {"status":200,"data":{"records":n,"page":n,"total":n,"rows":[...]}}
 */
public class NewComents {

    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /**
     * Paging block of the response; rows is never initialised here, so getRows returns null unless
     * the field was filled, and callers must check before iterating.
     */
    public static class Data {

        private int records;
        private int page;
        private int total;
        private List<Rows> rows;

        public int getRecords() {
            return records;
        }

        public int getPage() {
            return page;
        }

        public int getTotal() {
            return total;
        }

        public List<Rows> getRows() {
            return rows;
        }
    }

    /**
     * One comment; parentComment is the comment it answers, or null.
     */
    public static class Rows implements NewDetailMultiItemEntity, Serializable {

        /**
         * Only userId, userName, userPortrait, commentContent and like have setters; every other
         * field is read-only from outside.
         */
        private String id;
        private String userId;
        private String userName;
        private String userPortrait;
        private String userIdentifyInfo;
        private String commentContent;
        private String commentDate;
        private String coreContentId;
        private String topParentId;
        /**
         * like, agreeWithCount and replyCount are 0 when absent; like is the only count with a
         * setter, so it is the one the app can change in place.
         */
        private int like;
        private int agreeWithCount;
        private int replyCount;
        /**
         * Same type as the row itself, so a reply nests its parent; because Rows is Serializable,
         * the parent is serialized along with the reply.
         */
        private Rows parentComment;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPortrait() {
            return userPortrait;
        }

        public void setUserPortrait(String userPortrait) {
            this.userPortrait = userPortrait;
        }

        public String getUserIdentifyInfo() {
            return userIdentifyInfo;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public String getCommentDate() {
            return commentDate;
        }

        public String getCoreContentId() {
            return coreContentId;
        }

        public String getTopParentId() {
            return topParentId;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public int getAgreeWithCount() {
            return agreeWithCount;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public Rows getParentComment() {
            return parentComment;
        }

        @Override
        public int getItemType() {
            // COMMENT is the constant inherited from NewDetailMultiItemEntity, so every comment
            // row reports the same item type.
            return COMMENT;
        }
    }
}
