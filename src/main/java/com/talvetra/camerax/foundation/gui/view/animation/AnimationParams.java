/*
 * Plain mutable holder of four text fields, all null until assigned.
 */
package com.talvetra.camerax.foundation.gui.view.animation;

public class AnimationParams {
    public String title;
    public String content;
    public String cancelText;
    public String confirmText;
}
