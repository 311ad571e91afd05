/*
 * Callback base that passes the raw response body to success(String) unchanged and error messages
 * to failure(msg).
 */
package com.ellalin.http;

/**
 * 字符串的返回对象
 * 需使用String 返回结果接口请继承此类
 */
abstract public class ResponsStringData extends HttpResponsData {
    @Override
    void correctResponsData(String body) {
        success(body);
    }

    @Override
    void errorResponsData(String errorMsg) {
        failure(errorMsg);
    }

    @Override
    public void errorResponsDataTwo(int code, String errorMsg) {
        // A coded error runs the parent's handling, then both failure overloads, code first, so a
        // subclass implementing both sees the same error twice.
        super.errorResponsDataTwo(code, errorMsg);
        failure(code, errorMsg);
        failure(errorMsg);
    }

    public void failure(int code, String msg) {
    }

    /**
     * 返回本地异常的错误信息
     *
     * @param msg
     */
    public abstract void failure(String msg);

    /**
     * 返回数据
     *
     * @param body
     */
    public abstract void success(String body);


}
