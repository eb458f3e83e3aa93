/*
 * Stand-in for OkGo 3's CacheMode, which is not served.
 */
package com.lzy.okgo.cache;

/**
 * Only this mode exists here; the library also has NO_CACHE and other modes.
 */
public enum CacheMode {
    /**
     * A request that fails is answered with the last good reply of the same request.
     */
    REQUEST_FAILED_READ_CACHE
}
