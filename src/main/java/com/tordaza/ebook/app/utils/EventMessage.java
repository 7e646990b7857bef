/*
 * Carries a string key and a payload of any type as one event object; the shelf test posts one
 * with the key refresh_shelf_book through EventBus.
 */
package com.tordaza.ebook.app.utils;

public class EventMessage<T> {
    private String key;
    private T data;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
