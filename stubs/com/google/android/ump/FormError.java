// Stand-in for the UMP SDK's FormError: the message of a consent form or request error.
package com.google.android.ump;

public class FormError {
    private final String message;

    FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
