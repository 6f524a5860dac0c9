package com.veldenia.imagicliving.request;

/**
 * Reply codes. A reply whose code is not SUCCESS is a refusal and reaches
 * MObserverResponse.onFailed with that code; NETWORK stands for a reply that never came.
 */
public class ErrorCode {
    public static final int SUCCESS = 200;
    public static final int NETWORK = 0;
    /**
     * The access token is unknown or revoked, or it has expired: the user has to sign in again.
     */
    public static final int TOKEN_INVALID = 401;
    public static final int TOKEN_EXPIRED = 402;

    public static boolean isTokenError(int code) {
        return code == TOKEN_INVALID || code == TOKEN_EXPIRED;
    }
}
