package com.talvetra.foundation.frame.lifecontrol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a screen whose object follows the screen's life: LifeControlHelper calls its
 * {@link OnResume}, {@link OnPause} and {@link OnDestroy} methods.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LifeController {
}
