/*
 * Stand-in for ConsentRequestParameters of Google's consent SDK, which no registry here serves:
 * it carries no settings.
 */
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
