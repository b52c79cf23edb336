// Stand-in for the Appnext SDK (not served): the error a failed native load reports.
package com.appnext.core;

public class AppnextError {

    public final String errorMessage;

    public AppnextError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
