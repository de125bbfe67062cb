package com.prilelix.dotsandboxes;

/**
 * Wraps the call to setDefaultFocusHighlightEnabled on the playfield.
 */
public final class PlayfieldApiHelper {

    /** Sets default focus highlight on the view. */
    public static void setDefaultFocusHighlight(Playfield playfield, boolean isEnabled) {
        // This wraps a platform call that only exists on newer API levels.
        playfield.setDefaultFocusHighlightEnabled(isEnabled);
    }
}
