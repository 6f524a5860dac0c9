package com.veldenia.imagicliving.request;

/**
 * Every failure of a request as MObserverResponse reports it: the server's code (or an HTTP
 * status, or ErrorCode.NETWORK) and a message fit to show.
 */
public class HttpLoaderException extends RuntimeException {
    private final int code;

    public HttpLoaderException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
