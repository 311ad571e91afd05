/*
 * Declares the Retrofit endpoints the app calls; every method returns an unexecuted Call of raw
 * ResponseBody, so callers must enqueue or execute it and parse the text themselves. The POST
 * methods take the whole target in @Url. The GET methods carry either a path that Retrofit
 * resolves against the base URL of the Retrofit instance, or a full URL that replaces it. Most GET
 * methods also take a test query, which the wrappers in HttpRequest set to "1".
 */
package com.ellalin.http;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    @POST
    Call<ResponseBody> httpRequest(@Url String url, @Body RequestBody body);

    /**
     * Sends the signing fields as query parameters alongside a body; Retrofit leaves any null
     * query argument out of the URL.
     */
    @Deprecated
    @POST
    Call<ResponseBody> httpRequest(
            @Url String url,
            @Query("data") String data,
            @Query("timestamp") String timestamp,
            @Query("nonceStr") String nonceStr,
            @Query("product") String id,
            @Query("signature") String signature,
            @Body RequestBody body);

    @Deprecated
    @POST
    Call<ResponseBody> httpRequest(
            @Url String url,
            @Query("data") String data,
            @Query("timestamp") String timestamp,
            @Query("nonceStr") String nonceStr,
            @Query("product") String id,
            @Query("signature") String signature
    );

    @GET("/a/contentApi/getBy/{id}")
    Call<ResponseBody> httpGetNews(@Path("id") String id,
                                   @Query("user") String user,
                                   @Query("test") String test);

    @GET("/a/activityApi/get/{id}")
    Call<ResponseBody> httpGetActyNews(@Path("id") String id,
                                       @Query("user") String user,
                                       @Query("userName") String userName,
                                       @Query("userId") String userId,
                                       @Query("test") String test);


    @GET("/a/Comuln/findList")
    Call<ResponseBody> httpGetColums(@Query("type") String type,
                                     @Query("deviceType") String deviceType,
                                     @Query("test") String test);

    @GET("/a/contentApi/dislike/list")
    Call<ResponseBody> httpGetDislikes(@Query("test") String test);


    /**
     * contentId fills the path segment, while the commenter's id travels separately as the
     * commentUserId query.
     */
    @GET("/a/contentApi/comment/{contentId}")
    Call<ResponseBody> httpGetNewsComments(@Path("contentId") String contentId,
                                           @Query("user") String user,
                                           @Query("commentUserId") String commentUserId,
                                           @Query("test") String test);

    @GET("/a/activityApi/column")
    Call<ResponseBody> httpGetHuodongColums(@Query("userId") String userId,
                                            @Query("test") String test);


    // 任务首页
    @GET("http://203.0.113.10:8060/task/getTaskList")
    Call<ResponseBody> httpGetTaskList(@Query("userId") String userId);

    // 手机端获取任务详情
    @GET("http://203.0.113.10:8060/task/getTaskDetail")
    Call<ResponseBody> httpGetTaskDetail(@Query("userId") String userId,
                                         @Query("id") String id,
                                         @Query("test") String test);

    // 直播评论列表
    @GET("http://203.0.113.10:8060/a/live/findLiveCommentList")
    Call<ResponseBody> findLiveCommentList(@Query("coreLiveId") String coreLiveId);

    //直播详情
    @GET("a/live/get")
    Call<ResponseBody>getLivingInfo(@Query("id") String id);

    //手机端获取评论和回复列表

    @GET("/a/contentApi/comment/reply")
    Call<ResponseBody>httpGetCommentReply(@Query("topId")String topId,
                                          @Query("user") String user);

     /**
      * Same path as httpGetNews but with extra query fields; the third Java parameter is sent
      * under the query name deviceType.
      */
     @GET("/a/contentApi/getBy/{id}")
    Call<ResponseBody> httpgetContentById(@Path("id") String id,
                                                       @Query("user") String user,
                                                       @Query("deviceType") String type,
                                                       @Query("token") String token,
                                                       @Query("test") String test);


}
