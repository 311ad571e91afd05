/*
 * Holds one feed record as a plain bean covering ids, titles, text, media paths, column and
 * recommendation data, author details, interaction counts and stream URLs, each reached through a
 * getter/setter pair. It implements HomeMultiItemEntity by reporting its raw fileType as the item
 * type, and Serializable so a whole record can be written out with Java object serialization.
 * Three getters, getTitleFilePath, getDataSourceIcon and getVideoCover, turn a stored relative
 * path into an absolute URL by writing the prefixed value back into the field, so those reads
 * change state. A few fields start with non-default values (liveType, type), and some are declared
 * among the methods rather than in the field block.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import android.text.TextUtils;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, Java serialization writes every field here, including the
 * nested contentBehavior and contentBehaviorSimulation objects, so a record with either of those
 * non-null can only be serialized if their types are Serializable as well.
 */
public class Rows implements HomeMultiItemEntity, Serializable {

    private String id;
    /**
     * Fed straight into getItemType with no mapping, so whatever integer is set here becomes the
     * item type; it is 0 until setFileType is called.
     */
    private int fileType;
    private int modality;
    /**
     * Reached through two accessor pairs, isNewRecord/setNewRecord and
     * getIsNewRecord/setIsNewRecord, which all read and write this one field, so a value set
     * through either pair is seen by both getters.
     */
    private boolean isNewRecord;
    private String remarks;
    private String createDate;
    private String updateDate;
    private String title;
    /**
     * Holds exactly what setTitleFilePath stored, possibly a relative path, until getTitleFilePath
     * runs; after that call it holds the absolute form. It is separate from titlefilepath below.
     */
    private String titleFilePath;
    private String content;
    private String columnType;
    private String columnId;
    private String columnName;
    private String recommendKey;
    private String recommendCount;
    /**
     * Kept as a String, like isTop, isHot and isLive, while flags such as isCollection and
     * isBehavior are ints, so these must be compared as strings with equals rather than as
     * numbers.
     */
    private String isAdvertisement;
    private String advertisementCount;
    private String isTop;
    private String topTime;
    private String url;
    private String dataSource;
    /**
     * Rewritten in place to an absolute URL by getDataSourceIcon when it does not start with
     * "http".
     */
    private String dataSourceIcon;
    /**
     * Rewritten in place by getVideoCover; videoCoverUrl and coverUrl are separate fields whose
     * getters return the stored text unchanged.
     */
    private String videoCover;
    private int isPublish;
    private String publishTime;
    private String createById;
    private int isBehavior;
    private int isCollection;
    private ContentBehavior contentBehavior;
    /**
     * A single String, not a list of comment objects, and nothing in this class parses it.
     */
    private String contentComments;
    private ContentBehaviorSimulation contentBehaviorSimulation;
    private String contentCommentSimulations;
    private int localNewsType;
    private String contents;
    private String videoUrl;
    private String videoCoverUrl;
    private String opTime;
    /**
     * Starts at 10 rather than 0, so getLiveType returns 10 for any record where setLiveType was
     * never called.
     */
    private int liveType = 10;
    private int subContentCount;
    /**
     * Independent of titleFilePath and of titlefilepathJson: setting one does not touch the
     * others, and getTitlefilepath adds no URL prefix.
     */
    private String titlefilepath;
    private List<String> titlefilepathJson;
    private String groupId;
    private String userId;
    private String onlyUser;
    /**
     * One of three separate comment counters, along with commtents and commentNumber; none is
     * derived from another, so each has to be set on its own.
     */
    private int commentNo;
    private String userName;
    private List<String> likeNames;
    private int likeNo;
    /**
     * Separate from commentNo and commentNumber, just as likes is separate from likeNo and
     * thumbsUpNumber.
     */
    private int commtents;
    private int likes;
    private int transponds;
    private int timeLen;
    private String isHot;
    private String liveSource;
    private String userType;
    private String currentUserId;
    private int registerType;
    private int followedByMe;

    private String originId;
    private String operationType;
    /**
     * A stored flag, not computed from any path field, so it stays false until setFilePathNotNull
     * sets it, whatever titleFilePath or titlefilepath hold.
     */
    private boolean filePathNotNull;
    private String parentContentId;
    /**
     * Paging values kept on each record; both are plain ints that read 0 when unset.
     */
    private int fromIndex;
    private int pageSize;
    private String identifyInfo;
    private String cover;
    private String headImgUrl;
    private int agreeCount;
    private int isAgreeByMe;
    private String createUserPhoto;
    private String createUser;
    private String actyStateName;
    /**
     * Reached through isReaded and setReaded, whose setter name leaves out the "is".
     */
    private boolean isReaded;
    private String liveDate;
    private String liveUnit;
    private String liveUnitType;
    //直播参数
    private String m3u8Url;
    private String flvUrl;
    private String rtmpUrl;
    private String pushUrl;
    //房间id
    private String roomId;
    //简介
    private String briefIntroduction;
    //是否有直播
    private String isLive;
    //观看次数
    private int viewingNumber;
    //直播频次
    private int liveFrequency;
    //点赞数
    private int thumbsUpNumber;
    //踩
    private int disThumbsUpNumber;
    //评论数
    private int commentNumber;
    //关注数
    private int followNumber;
    private String seeTime;
    /**
     * Public boxed Integer with no accessors; it is null until assigned, so unboxing it into an
     * int before it is set throws a NullPointerException.
     */
    public Integer num;
    /**
     * Defaults to the string "0", so getType never returns null unless setType(null) is called.
     */
    private String type = "0";
    //资讯imKey
    private String imRoomId;
    //图文im房间id
    private String articleImRoomId;


    public String getImRoomId() {
        return imRoomId;
    }

    public void setImRoomId(String imRoomId) {
        this.imRoomId = imRoomId;
    }

    public String getArticleImRoomId() {
        return articleImRoomId;
    }

    public void setArticleImRoomId(String articleImRoomId) {
        this.articleImRoomId = articleImRoomId;
    }

    public int getModality() {
        return modality;
    }

    public void setModality(int modality) {
        this.modality = modality;
    }

    public String getLiveSource() {
        return liveSource;
    }

    public void setLiveSource(String liveSource) {
        this.liveSource = liveSource;
    }

    /**
     * Returns 10 until changed, because of the field's initial value.
     */
    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public int getSubContentCount() {
        return subContentCount;
    }

    public void setSubContentCount(int subContentCount) {
        this.subContentCount = subContentCount;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public int getFollowedByMe() {
        return followedByMe;
    }

    public void setFollowedByMe(int followedByMe) {
        this.followedByMe = followedByMe;
    }

    public String getParentContentId() {
        return parentContentId;
    }

    public void setParentContentId(String parentContentId) {
        this.parentContentId = parentContentId;
    }

    public boolean isFilePathNotNull() {
        return filePathNotNull;
    }

    public void setFilePathNotNull(boolean filePathNotNull) {
        this.filePathNotNull = filePathNotNull;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * The hasLiked field it returns is declared just below this method, which Java allows for
     * fields.
     */
    public int getHasLiked() {
        return hasLiked;
    }

    public void setHasLiked(int hasLiked) {
        this.hasLiked = hasLiked;
    }

    /**
     * Declared between methods instead of in the field block; it defaults to 0.
     */
    private int hasLiked;
    public int getFromIndex() {
        return fromIndex;
    }

    public void setFromIndex(int fromIndex) {
        this.fromIndex = fromIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public List<String> getLikeNames() {
        return likeNames;
    }

    public void setLikeNames(List<String> likeNames) {
        this.likeNames = likeNames;
    }

    public String getIdentifyInfo() {
        return identifyInfo;
    }

    public void setIdentifyInfo(String identifyInfo) {
        this.identifyInfo = identifyInfo;
    }

    public List<String> getTitlefilepathJson() {
        return titlefilepathJson;
    }

    public void setTitlefilepathJson(List<String> titlefilepathJson) {
        this.titlefilepathJson = titlefilepathJson;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTitlefilepath() {
        return titlefilepath;
    }

    public void setTitlefilepath(String titlefilepath) {
        this.titlefilepath = titlefilepath;
    }

    public String getOnlyUser() {
        return onlyUser;
    }

    public void setOnlyUser(String onlyUser) {
        this.onlyUser = onlyUser;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns publishUserId, which is declared after these accessors and is separate from userId
     * and createById.
     */
    public String getPublishUserId() {
        return publishUserId;
    }

    public void setPublishUserId(String publishUserId) {
        this.publishUserId = publishUserId;
    }

    /**
     * Declared among the methods; null until setPublishUserId is called.
     */
    private String publishUserId;

    public int getCommentNo() {
        return commentNo;
    }

    public void setCommentNo(int commentNo) {
        this.commentNo = commentNo;
    }

    public int getLikeNo() {
        return likeNo;
    }

    public void setLikeNo(int likeNo) {
        this.likeNo = likeNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getCommtents() {
        return commtents;
    }

    public void setCommtents(int commtents) {
        this.commtents = commtents;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getTransponds() {
        return transponds;
    }

    public void setTransponds(int transponds) {
        this.transponds = transponds;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getCreateUserPhoto() {
        return createUserPhoto;
    }

    public void setCreateUserPhoto(String createUserPhoto) {
        this.createUserPhoto = createUserPhoto;
    }

    public String getActyStateName() {
        return actyStateName;
    }

    public void setActyStateName(String actyStateName) {
        this.actyStateName = actyStateName;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public int getIsAgreeByMe() {
        return isAgreeByMe;
    }

    public void setIsAgreeByMe(int isAgreeByMe) {
        this.isAgreeByMe = isAgreeByMe;
    }

    /**
     * Reads the same isReaded field that setReaded writes.
     */
    public boolean isReaded() {
        return isReaded;
    }

    public void setReaded(boolean readed) {
        isReaded = readed;
    }

    public int getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(int agreeCount) {
        this.agreeCount = agreeCount;
    }

    /**
     * Same field as getIsNewRecord; the two getters always agree.
     */
    public boolean isNewRecord() {
        return isNewRecord;
    }

    public void setNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
    }

    public String getLiveUnitType() {
        return liveUnitType;
    }

    public void setLiveUnitType(String liveUnitType) {
        this.liveUnitType = liveUnitType;
    }

    public String getLiveUnit() {
        return liveUnit;
    }

    public void setLiveUnit(String liveUnit) {
        this.liveUnit = liveUnit;
    }

    /**
     * Returns the stored value with no URL prefixing, unlike getVideoCover.
     */
    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Declared among the methods; separate from cover and videoCoverUrl.
     */
    private String coverUrl;

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public String getFlvUrl() {
        return flvUrl;
    }

    public void setFlvUrl(String flvUrl) {
        this.flvUrl = flvUrl;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    public String getLiveDate() {
        return liveDate;
    }

    public void setLiveDate(String liveDate) {
        this.liveDate = liveDate;
    }

    public int getLiveFrequency() {
        return liveFrequency;
    }

    public void setLiveFrequency(int liveFrequency) {
        this.liveFrequency = liveFrequency;
    }

    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public int getThumbsUpNumber() {
        return thumbsUpNumber;
    }

    public void setThumbsUpNumber(int thumbsUpNumber) {
        this.thumbsUpNumber = thumbsUpNumber;
    }

    public int getViewingNumber() {
        return viewingNumber;
    }

    public void setViewingNumber(int viewingNumber) {
        this.viewingNumber = viewingNumber;
    }

    public int getDisThumbsUpNumber() {
        return disThumbsUpNumber;
    }

    public void setDisThumbsUpNumber(int disThumbsUpNumber) {
        this.disThumbsUpNumber = disThumbsUpNumber;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public int getFollowNumber() {
        return followNumber;
    }

    public void setFollowNumber(int followNumber) {
        this.followNumber = followNumber;
    }




    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Writes the same field as setNewRecord, so the last call of either wins.
     */
    public void setIsNewRecord(boolean isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public boolean getIsNewRecord() {
        return isNewRecord;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleFilePath(String titleFilePath) {
        this.titleFilePath = titleFilePath;
    }

    //相对路径补全为完整地址
    public String getTitleFilePath() {
        if (!TextUtils.isEmpty(titleFilePath) && !titleFilePath.startsWith("http")) {
            titleFilePath = "http://files.example:8073/" + titleFilePath;
        }
        return titleFilePath;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setRecommendKey(String recommendKey) {
        this.recommendKey = recommendKey;
    }

    public String getRecommendKey() {
        return recommendKey;
    }

    public void setRecommendCount(String recommendCount) {
        this.recommendCount = recommendCount;
    }

    public String getRecommendCount() {
        return recommendCount;
    }

    public void setIsAdvertisement(String isAdvertisement) {
        this.isAdvertisement = isAdvertisement;
    }

    public String getIsAdvertisement() {
        return isAdvertisement;
    }

    public void setAdvertisementCount(String advertisementCount) {
        this.advertisementCount = advertisementCount;
    }

    public String getAdvertisementCount() {
        return advertisementCount;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getFileType() {
        return fileType;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSourceIcon(String dataSourceIcon) {
        this.dataSourceIcon = dataSourceIcon;
    }

    public String getDataSourceIcon() {
        // Same rule as getTitleFilePath: a non-empty value not starting with "http" gets the base
        // address in front and is saved back, so "icons/s.png" is prefixed on the first read and
        // returned unchanged on later reads, while null, empty or "http…" values pass through.
        if (!TextUtils.isEmpty(dataSourceIcon) && !dataSourceIcon.startsWith("http")) {
            dataSourceIcon = "http://files.example:8073/" + dataSourceIcon;
        }
        return dataSourceIcon;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getVideoCover() {
        // Rewrites videoCover in place on the first read that finds a relative path; after that,
        // serializing or comparing the record sees the absolute URL, not the value first stored.
        if (!TextUtils.isEmpty(videoCover) && !videoCover.startsWith("http")) {
            videoCover = "http://files.example:8073/" + videoCover;
        }
        return videoCover;
    }

    public void setTopTime(String topTime) {
        this.topTime = topTime;
    }

    public String getTopTime() {
        return topTime;
    }

    public void setIsPublish(int isPublish) {
        this.isPublish = isPublish;
    }

    public int getIsPublish() {
        return isPublish;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setCreateById(String createById) {
        this.createById = createById;
    }

    public String getCreateById() {
        return createById;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setIsBehavior(int isBehavior) {
        this.isBehavior = isBehavior;
    }

    public int getIsBehavior() {
        return isBehavior;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setContentBehavior(ContentBehavior contentBehavior) {
        this.contentBehavior = contentBehavior;
    }

    public ContentBehavior getContentBehavior() {
        return contentBehavior;
    }

    public void setContentBehaviorSimulation(ContentBehaviorSimulation contentBehaviorSimulation) {
        this.contentBehaviorSimulation = contentBehaviorSimulation;
    }

    public ContentBehaviorSimulation getContentBehaviorSimulation() {
        return contentBehaviorSimulation;
    }

    public void setContentComments(String contentComments) {
        this.contentComments = contentComments;
    }

    public String getContentComments() {
        return contentComments;
    }

    public void setContentCommentSimulations(String contentCommentSimulations) {
        this.contentCommentSimulations = contentCommentSimulations;
    }

    public String getContentCommentSimulations() {
        return contentCommentSimulations;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserType() {
        return userType;
    }


    /**
     * The item type is just the stored fileType, so changing fileType with setFileType changes the
     * type this record reports through HomeMultiItemEntity.
     */
    @Override
    public int getItemType() {
        return fileType;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public int getLocalNewsType() {
        return localNewsType;
    }

    public void setLocalNewsType(int localNewsType) {
        this.localNewsType = localNewsType;
    }

    public String getSeeTime() {
        return seeTime;
    }

    public void setSeeTime(String seeTime) {
        this.seeTime = seeTime;
    }

    /**
     * Returns "0" unless setType was called.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
