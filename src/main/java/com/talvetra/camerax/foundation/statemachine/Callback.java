/*
 * Declares an interface with no members, usable only as a type marker.
 */
package com.talvetra.camerax.foundation.statemachine;

public interface Callback {
}
