/*
 * Holds a single MethodName string, null until setMethodName is called.
 */
package ru.lanranix.ozon.Models.Remote;

public class ZipCodeAddress {
    private String MethodName;

    public void setMethodName(String methodName) {
        this.MethodName = methodName;
    }

    public String getMethodName() {
        return MethodName;
    }
}
