/*
 * Gson fills both private fields by name; a reply that lacks the error key leaves it at 0, which
 * reads as success.
 */
package com.easy.module.net;

/**
 * The envelope of every reply from the shop server: an error code, 0 on success, and a message.
 */
public class BaseResponse {
    private int error;
    private String message;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
