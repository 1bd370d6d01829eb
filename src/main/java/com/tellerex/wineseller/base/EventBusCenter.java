package com.tellerex.wineseller.base;

/**
 * An EventBus event: a code (1 = product picked by barcode, 2 = new chat message) and optional data.
 */
public class EventBusCenter<T> {
    private int eventCode;
    private T data;

    public EventBusCenter(int eventCode) {
        this.eventCode = eventCode;
    }

    public EventBusCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }
}
