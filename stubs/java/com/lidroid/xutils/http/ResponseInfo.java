package com.lidroid.xutils.http;

// Stand-in for xUtils' ResponseInfo: carries the response body handed to RequestCallBack.onSuccess.
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
