/*
 * Callback base for requests whose body is ignored: a successful response calls success() without
 * reading the body, and an error message calls failure(msg). A coded error runs the parent's
 * handling first, then failure(code, msg).
 */
package com.ellalin.http;

/**
 * 不处理返回结果的回调
 */
public abstract class ResponsEmptyData extends HttpResponsData {
    @Override
    void correctResponsData(String body) {
        success();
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

    /**
     * Empty here, so a subclass that implements only the abstract methods does nothing extra for
     * coded errors.
     */
    public void failure(int code, String msg) {
    }

    /**
     * 返回本地异常的错误信息
     *
     * @param msg
     */
    abstract public void failure(String msg);

    abstract public void success();
}
