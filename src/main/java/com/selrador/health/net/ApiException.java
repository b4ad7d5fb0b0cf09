/*
 * Unchecked exception that keeps the server's error code beside its message. The code is final and
 * is read through getErrorCode.
 */
package com.selrador.health.net;

/**
 * 服务器返回非成功 code 时抛出，携带服务器的 code 和 msg
 */
public class ApiException extends RuntimeException {

    private final int errorCode;

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
