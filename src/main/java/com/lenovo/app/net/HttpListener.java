package com.lenovo.app.net;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * NoHttp 获取数据接口回调类
 */
public interface HttpListener<T> {
    /**
     * 请求成功
     *
     * @param what     请求对应的what
     * @param response 返回的数据
     */
    void onSucceed(int what, Response<T> response);

    /**
     * 请求失败
     *
     * @param what     请求对应的what
     * @param response 返回的数据
     */
    void onFailed(int what, Response<T> response);
}
