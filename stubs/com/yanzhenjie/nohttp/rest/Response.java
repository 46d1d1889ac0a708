// Stand-in for NoHttp 1.1's API (com.yanzhenjie.nohttp.rest), written for this project.
package com.yanzhenjie.nohttp.rest;

/**
 * The outcome of a request: the parsed body of whatever status the server answered, or the
 * exception that kept it from answering.
 */
public class Response<T> {
    private final T body;
    private final Exception exception;

    Response(T body, Exception exception) {
        this.body = body;
        this.exception = exception;
    }

    /**
     * The body; null when the request failed.
     */
    public T get() {
        return body;
    }

    /**
     * Null when the server answered.
     */
    public Exception getException() {
        return exception;
    }
}
