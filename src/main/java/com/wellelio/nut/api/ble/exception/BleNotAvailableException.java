/*
 * Unchecked exception that only passes its message on to RuntimeException, so methods that throw
 * it need not declare it.
 */
package com.wellelio.nut.api.ble.exception;

public class BleNotAvailableException extends RuntimeException {
    public BleNotAvailableException(String message) {
        super(message);
    }
}
