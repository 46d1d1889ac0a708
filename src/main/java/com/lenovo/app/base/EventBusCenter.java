package com.lenovo.app.base;

/**
 * The one event type posted through EventBus. The code is one of EventBusCode's values; data is
 * optional. Subscribers are found by this exact class, so post it, not a subclass.
 */
public class EventBusCenter<T> {

    private int evenCode;
    private T data;

    public EventBusCenter(int evenCode) {
        this(evenCode, null);
    }

    public EventBusCenter(int evenCode, T data) {
        this.evenCode = evenCode;
        this.data = data;
    }

    public int getEvenCode() {
        return evenCode;
    }

    public T getData() {
        return data;
    }
}
