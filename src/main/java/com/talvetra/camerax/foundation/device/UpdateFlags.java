/*
 * Holds a single process-wide static flag that starts as false.
 */
package com.talvetra.camerax.foundation.device;

public class UpdateFlags {
    public static boolean enabled;
}
