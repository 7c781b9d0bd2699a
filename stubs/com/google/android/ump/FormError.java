// Stand-in for Google's User Messaging Platform error (com.google.android.ump.FormError), which no
// registry serves. The other stand-ins never fail, so none is made here.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
