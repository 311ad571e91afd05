/*
 * Builds request helpers on a single static Retrofit client. HttpInit creates the OkHttp client
 * and the Retrofit instance and must run before any other method, because each of them calls
 * create on that static field. The POST helpers turn a parameter map into a form or multipart body
 * and send it through the generic ApiService POST to a URL the caller supplies. The GET helpers
 * fill fixed query values and call the matching ApiService method. Every call is enqueued
 * asynchronously, and its response or failure goes to the callback passed in.
 */
package com.ellalin.http;

import com.ellalin.BaseUtils.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpRequest {

    private static final String TAG = HttpRequest.class.getSimpleName();
    /**
     * Passed to UserAgentInterceptor in HttpInit, so it applies to every request made through this
     * client.
     */
    private static final String USER_AGENT_HEADER = "okhttp/3.8.0";
    /**
     * Stays null until HttpInit runs. The field is static, so it is shared by all instances, and
     * calling HttpInit again replaces the client for every later call.
     */
    private static Retrofit retrofit = null;


    /***********************************application/x-www-form-urlencoded格式**********************************/

    public void httpRequest(String url, HashMap<String, String> parameter,
                            HttpResponsData httpResponsData) {
        // Mutates the caller's map: any existing "test" entry is overwritten with "1", and the
        // entry stays in the map after the call.
        parameter.put("test", "1");
        postData(url, parameter, httpResponsData);

    }

    /**
     * 单文件上传
     *
     * @param url              请求地址
     * @param parameter        参数
     * @param file             文件路径
     * @param httpResponsData  返回请求结果
     */
    public void httpRequest(String url, HashMap<String, String> parameter,
                            File file,
                            HttpResponsData httpResponsData) {
        // Same in-place "test" insertion as the form overload; the map is then sent as multipart
        // text parts.
        parameter.put("test", "1");
        postData(url, parameter, file, httpResponsData);

    }

    public void httpRequestWithProgress(String url, HashMap<String, String> parameter,
                                        HashMap<String, File> files,
                                        CountingRequestBody.ProgressListener listener,
                                        HttpResponsData httpResponsData) {
        // Unlike the other upload overloads, this one adds no "test" entry, so only the caller's
        // parameters are sent.
        postDataWithProgress(url, parameter, files, listener, httpResponsData);
    }

    /**
     * mutifile方式上传 需要parameters
     * 必须是名称为 “files” 的文件
     *
     * @param url
     * @param parameter
     * @param files
     * @param httpResponsData
     */
    public void httpRequest(String url, HashMap<String, String> parameter,
                            HashMap<String, File> files,
                            HttpResponsData httpResponsData) {
        // The "test" entry is added before the map is walked, so it goes out as one more text
        // part.
        parameter.put("test", "1");
        postData(url, parameter, files, httpResponsData);

    }


    /**
     * 获取新闻详情
     *
     * @param id    新闻的ID
     * @param user url后拼接的数据字段
     */
    public void httpGetNews(String id, String user, HttpResponsData httpResponsData) {
        // A fresh ApiService proxy is created on each call, and the test query is fixed to "1".
        retrofit.create(ApiService.class).httpGetNews(id, user, "1")
                .enqueue(httpResponsData);
    }

    /**
     * 获取活动详情
     *
     * @param id          新闻的ID
     * @param user        用户的user
     */
    public void httpGetActyNews(String id, String user, String userName, String userId, HttpResponsData httpResponsData) {
        retrofit.create(ApiService.class).httpGetActyNews(id, user, userName, userId, "1")
                .enqueue(httpResponsData);
    }


    /**
     * 获取头条
     *
     * @param user url后拼接的数据字段
     */
    public void httpGetColums(String userId, String user, HttpResponsData httpResponsData) {
        // Only user is sent, as the type query; the deviceType and test queries are both the
        // literal "1".
        retrofit.create(ApiService.class).httpGetColums(user, "1", "1")
                .enqueue(httpResponsData);
    }

    /**
     * 获取黑名单和是否可用参数
     *
     * @param httpResponsData 请求结果
     */
    public void httpGetDislikes(HttpResponsData httpResponsData) {
        retrofit.create(ApiService.class).httpGetDislikes("1")
                .enqueue(httpResponsData);
    }


    /**
     * 获取评论列表
     *
     * @params contentId 新闻的Id
     * @param user url后拼接的数据字段
     */
    public void httpGetNewsComments(String pageNo, String newsId, String user, String userId, HttpResponsData httpResponsData) {
        // newsId fills the {contentId} path segment, and userId is sent as commentUserId.
        retrofit.create(ApiService.class).httpGetNewsComments(newsId, user, userId, "1")
                .enqueue(httpResponsData);

    }


    /**
     * 获取任务单头部接口
     *
     * @param userId
     * @param callback
     */
    public void getTaskList(String userId, HttpResponsData callback) {
        // The task endpoints carry a full URL in ApiService, so they bypass the base URL set in
        // HttpInit.
        retrofit.create(ApiService.class).httpGetTaskList(userId)
                .enqueue(callback);
    }

    /**
     * 根据id获取详情
     *
     * @param user
     * @param token
     * @param deviceType 安卓 IOS
     * @param id
     * @param callback
     */
    public void httpgetContentById(String user, String token, String deviceType, String id, HttpResponsData callback) {
        retrofit.create(ApiService.class).httpgetContentById(id, user, token, deviceType, "1").enqueue(callback);
    }

    /**
     * 根据任务单id返回任务内容
     *
     * @param userId
     * @param id       需要获取的docId
     * @param callback
     */
    public void getTaskDetail(String userId, String id, HttpResponsData callback) {
        retrofit.create(ApiService.class).httpGetTaskDetail(userId, id, "1").enqueue(callback);

    }

    //直播列表
    public void findLiveCommentList(String lastId, String coreLiveId, ResponsStringData callback) {
        retrofit.create(ApiService.class).findLiveCommentList(coreLiveId).enqueue(callback);
    }


    public static void HttpInit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Connect, read and write each time out after 30 seconds. With retryOnConnectionFailure
        // set to false, a failed connection is reported to onFailure instead of being retried on
        // another route.
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(false);//错误重试

        //打印前后请求内容
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

            @Override
            public void log(String s) {
                // The interceptor emits each log line separately, and each one is logged under the
                // Http tag.
                Logger.d("Http", "Http Request = " + "\n" + s);
            }
        });
        // BASIC logs only the request line and the response status line with size and timing, not
        // headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // The logger is a network interceptor, so it sees each request as it goes on the wire,
        // after the application-level user-agent interceptor has run.
        OkHttpClient okHttpClient = builder.addNetworkInterceptor(logging)
                .addInterceptor(new UserAgentInterceptor(USER_AGENT_HEADER))
                .build();

        // ApiService paths that start with a slash resolve against this host and port, while
        // methods with a full URL or @Url ignore it. The ResponseBody and RequestBody types used
        // throughout are handled by Retrofit's built-in converters rather than Gson.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("http://news-api.example:8073")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }


    private static void setupCertificate(OkHttpClient.Builder builder) {
    }

    private void postData(String url, HashMap<String, String> parameter,
                             HttpResponsData httpResponsData) {
        // Builds an application/x-www-form-urlencoded body. Entries with null values are skipped
        // and each kept pair is logged at info level; an empty map gives an empty form.
        FormBody.Builder builder = new FormBody.Builder();
        for (HashMap.Entry<String, String> map : parameter.entrySet()) {
            if (map.getValue() != null) {
                builder.add(map.getKey(), map.getValue());
                Logger.i("HttpRequest", map.getKey() + " = " + map.getValue());
            }
        }
        FormBody body = builder.build();
        // Unlike the multipart helpers, this method has no catch, so exceptions raised while
        // building or enqueuing reach the caller rather than onFail.
        retrofit.create(ApiService.class).httpRequest(url, body).enqueue(httpResponsData);
    }

    private void postData(String url, HashMap<String, String> parameter, File file,
                             HttpResponsData httpResponsData) {
        try {
            okhttp3.RequestBody body;
            ApiService api2 = retrofit.create(ApiService.class);
            //创建multipartBuilder
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            // FORM gives the whole body the multipart/form-data type, and each parameter becomes a
            // plain text part.
            multipartBuilder.setType(MultipartBody.FORM);
            for (HashMap.Entry<String, String> map : parameter.entrySet()) {
                multipartBuilder.addFormDataPart(map.getKey(), map.getValue());
            }
            MediaType imageType = MediaType.parse("multipart/form-data");
            //创建上传file请求
            RequestBody fileBody = RequestBody.create(imageType, file);
            // The single file always goes into a part named "image", with the file's own name as
            // its filename.
            multipartBuilder.addFormDataPart("image", file.getName(), fileBody).build();
            body = multipartBuilder.build();
            api2.httpRequest(url, body).enqueue(httpResponsData);

        } catch (Exception exception) {
            // Any exception while building, such as a null file, is printed and then mapped to
            // onFail, so the callback hears of it the same way as a transport failure.
            exception.printStackTrace();
            httpResponsData.onFail();
        }
    }

    /**
     * Unlike the other multipart helpers, this one names each file part by its map key, and it
     * sends the parameters as given, without adding a "test" entry.
     */
    public void postDataRealName(String url, HashMap<String, String> parameter, HashMap<String, File> files,
                                    HttpResponsData httpResponsData) {
        try {
            okhttp3.RequestBody body;
            ApiService api2 = retrofit.create(ApiService.class);

            //创建multipartBuilder
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);
            for (HashMap.Entry<String, String> map : parameter.entrySet()) {
                multipartBuilder.addFormDataPart(map.getKey(), map.getValue());
            }

            // Part order follows the HashMap's iteration order, which the map does not guarantee.
            for (HashMap.Entry<String, File> map : files.entrySet()) {
                String key = map.getKey();
                File file = map.getValue();
                MediaType imageType = MediaType.parse("multipart/form-data");
                //创建上传file请求
                RequestBody fileBody = RequestBody.create(imageType, file);
                multipartBuilder.addFormDataPart(key, file.getName(), fileBody).build();
            }
            body = multipartBuilder.build();
            api2.httpRequest(url, body).enqueue(httpResponsData);

        } catch (Exception exception) {
            // Exceptions here are not printed; they are only reported through onFail.
            httpResponsData.onFail();
        }
    }


    private void postDataWithProgress(String url, HashMap<String, String> parameter,
                                         HashMap<String, File> files, CountingRequestBody.ProgressListener listener,
                                         HttpResponsData httpResponsData) {
        try {
            okhttp3.RequestBody body;

            //创建multipartBuilder
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);
            for (HashMap.Entry<String, String> map : parameter.entrySet()) {
                multipartBuilder.addFormDataPart(map.getKey(), map.getValue());
            }

            for (HashMap.Entry<String, File> map : files.entrySet()) {
                String key = map.getKey();
                File file = map.getValue();
                MediaType imageType = MediaType.parse("multipart/form-data");
                //创建上传file请求
                RequestBody fileBody = RequestBody.create(imageType, file);
                // Every file goes under the same part name "files", whatever its map key, so
                // several files become repeated parts with that name.
                multipartBuilder.addFormDataPart("files", file.getName(), fileBody).build();
            }
            body = multipartBuilder.build();
            // The counting wrapper sits outside the finished multipart body, so the reported
            // totals include boundaries and text parts, not only file bytes.
            CountingRequestBody body2 = new CountingRequestBody(body, listener);
            retrofit.create(ApiService.class).httpRequest(url, body2).enqueue(httpResponsData);
        } catch (Exception exception) {
            httpResponsData.onFail();
        }
    }

    private void postData(String url, HashMap<String, String> parameter,
                             HashMap<String, File> files, HttpResponsData httpResponsData) {
        try {
            okhttp3.RequestBody body;
            ApiService api = retrofit.create(ApiService.class);

            //创建multipartBuilder
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);
            for (HashMap.Entry<String, String> map : parameter.entrySet()) {
                multipartBuilder.addFormDataPart(map.getKey(), map.getValue());
            }

            for (HashMap.Entry<String, File> map : files.entrySet()) {
                String key = map.getKey();
                File file = map.getValue();
                MediaType imageType = MediaType.parse("multipart/form-data");
                //创建上传file请求
                RequestBody fileBody = RequestBody.create(imageType, file);
                // As in postDataWithProgress, every file shares the part name "files", and any
                // failure while building goes to onFail.
                multipartBuilder.addFormDataPart("files", file.getName(), fileBody).build();
            }
            body = multipartBuilder.build();
            api.httpRequest(url, body).enqueue(httpResponsData);
        } catch (Exception exception) {
            httpResponsData.onFail();
        }
    }

    public void uploadFile(String filename, File file, ResponsStringData httpResponsData) {
        // Posts to a fixed full URL, bypassing the base URL. The part's filename is the caller's
        // argument rather than the File's name, and no other fields are added.
        retrofit.create(ApiService.class).httpRequest("http://203.0.113.10:8064/mediaAssets/uploadFile",

                new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", filename,
                                RequestBody.create(MediaType.parse("multipart/form-data"), file))
                        .build())
                .enqueue(httpResponsData);
    }


    /**
     * 获取活动列表
     *
     * @param userId
     * @param user
     * @param httpResponsData
     */
    public void httpGetHuodong(String userId, String user, ResponsStringData httpResponsData) {
        // Only userId is sent, with the test query fixed to "1".
        retrofit.create(ApiService.class).httpGetHuodongColums(userId, "1").enqueue(httpResponsData);
    }

    /**
     * 获取评论二级列表
     *
     * @param topId
     * @param user
     * @param httpResponsData
     */
    public void httpGetCommentReply(String topId, String user, ResponsStringData httpResponsData) {
        // The user argument is sent unchanged, and no test field is added for this endpoint.
        retrofit.create(ApiService.class).httpGetCommentReply(topId, user)
                .enqueue(httpResponsData);

    }

}
