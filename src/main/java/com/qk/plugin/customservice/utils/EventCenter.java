package com.qk.plugin.customservice.utils;

/**
 * EventBus message: a payload and the result code that says what it is.
 */
public class EventCenter<T> {
    private T msg;
    private int resultCode;

    public EventCenter(T msg, int resultCode) {
        this.msg = msg;
        this.resultCode = resultCode;
    }

    public T getMsg() {
        return msg;
    }

    public int getResultCode() {
        return resultCode;
    }
}
