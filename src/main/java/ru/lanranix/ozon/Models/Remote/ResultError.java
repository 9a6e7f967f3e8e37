/*
 * Holds a single ErrorCode string, which stays null until setErrorCode is called.
 */
package ru.lanranix.ozon.Models.Remote;

public class ResultError {
    private String ErrorCode;

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }
}
