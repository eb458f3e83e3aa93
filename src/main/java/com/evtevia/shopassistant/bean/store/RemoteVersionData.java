/*
 * A reply holding a version number and a file, both filled by Gson; missing keys leave 0 and null.
 */
package com.evtevia.shopassistant.bean.store;

import com.easy.module.net.BaseResponse;

public class RemoteVersionData extends BaseResponse {
    private int version;
    /**
     * 新版本下载地址
     */
    private String file;

    public int getVersion() {
        return version;
    }

    public String getFile() {
        return file;
    }
}
