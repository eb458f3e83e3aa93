/*
 * Stand-in for OkGo 3's HttpMethod, which is not served.
 */
package com.lzy.okgo.model;

/**
 * The library's enum also has PUT, DELETE, HEAD, PATCH, OPTIONS and TRACE.
 */
public enum HttpMethod {
    GET,
    POST
}
