/*
 * Generic holder for a server reply: an integer code, a message and a payload of type T, each with
 * a plain getter and setter.
 */
package com.selrador.health.base;

/**
 * 接口返回的统一外层结构 {code, msg, data}，code 为 1 表示成功
 */
public class BaseModel<T> {

    private int code;

    private String msg;

    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
