/*
 * Generic serializable envelope holding a numeric code, a message and a payload of type T.
 */
package com.lenovo.app.base;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {
    public int code;
    public String message;
    public T data;
}
