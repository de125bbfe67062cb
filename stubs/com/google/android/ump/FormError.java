/*
 * Stand-in for FormError of Google's consent SDK, which no registry here serves.
 */
package com.google.android.ump;

public class FormError {

    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
