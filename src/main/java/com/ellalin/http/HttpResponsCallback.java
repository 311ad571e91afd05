/*
 * Shared Retrofit callback that reduces every outcome to onSuccess with the body for HTTP 200, or
 * to onFail for anything else; transport errors also show a toast in debug builds.
 */
package com.ellalin.http;

import com.ellalin.BaseUtils.ToastUtil;
import com.galmera.dailynews.util.DebugUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * http请求回调的共用逻辑
 */
public abstract class HttpResponsCallback<T> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response == null) {
            onFail();
            return;
        }
        // Only exactly 200 counts as success; other 2xx codes such as 201 or 204 go to onFail.
        if (response.code() == 200) {
            onSuccess(response.body());
        } else {
            onFail();
        }
    }

    abstract void onSuccess(T response);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (DebugUtils.isApkInDebug())
            ToastUtil.show(t.getMessage());
        onFail();
    }

    abstract void onFail();
}
