/*
 * Base result holding an Error object and an Integer Status, which SearchItemsResult and
 * SuggestResult extend; both stay null until set.
 */
package ru.lanranix.ozon.Models.Remote;

public class SimpleOzonResult {
    private ResultError Error;
    private Integer Status;

    public ResultError getError() {
        return Error;
    }

    public void setError(ResultError error) {
        Error = error;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        Status = status;
    }
}
