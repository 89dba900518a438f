/*
 * Wraps a response payload of type T in a read-only data field.
 */
package com.syvirex.games.model;

public class BaseModel<T> {
    private T data;

    public T getData() {
        return data;
    }
}
