/*
 * Callback base that uses Gson to parse a successful response body into the subclass's type
 * argument T and hands the object to success(T). Error messages go to failure(msg), and coded
 * errors run the parent's handling, then failure(code, msg).
 */
package com.ellalin.http;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;

/**
 * json对象的返回对象
 * 继承此类需设置泛型（T）
 *
 * @param <T>
 */
public abstract class ResponsJsonObjectData<T> extends HttpResponsData {

    @Override
    void correctResponsData(String body) {
        // A new Gson parser is made per response; a body whose JSON does not fit T throws out of
        // fromJson and never reaches failure.
        success(new Gson().fromJson(body, getTClass()));
    }

    @Override
    void errorResponsData(String errorMsg) {
        failure(errorMsg);

    }

    @Override
    public void errorResponsDataTwo(int code, String errorMsg) {
        super.errorResponsDataTwo(code, errorMsg);
        failure(code, errorMsg);

    }

    public Class<T> getTClass() {
        // Reads T from the direct superclass, so it works only for something like new
        // ResponsJsonObjectData<User>(){...}; a subclass of a subclass, a type variable or a
        // parameterized T such as List<User> throws ClassCastException.
        return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public void failure(int code, String msg) {

    }

    /**
     * 返回本地异常的错误信息
     *
     * @param msg
     */
    abstract public void failure(String msg);

    /**
     * 返回Json解析后的对象
     *
     * @param object
     */
    abstract public void success(T object);

}
