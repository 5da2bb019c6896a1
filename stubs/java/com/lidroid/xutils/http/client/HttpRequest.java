package com.lidroid.xutils.http.client;

// Stand-in for xUtils' HttpRequest: only its HttpMethod enum is used.
public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD
    }
}
