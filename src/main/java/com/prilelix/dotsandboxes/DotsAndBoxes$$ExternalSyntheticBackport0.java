/*
 * Declares an empty final class with no fields or methods.
 */
package com.prilelix.dotsandboxes;

public final class DotsAndBoxes$$ExternalSyntheticBackport0 {
}
