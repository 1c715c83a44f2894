/*
 * A plain holder with one getter and setter per field; nothing checks or converts values, so each
 * getter returns what its setter last stored, or 0, 0f or null before any call.
 */
package com.talvetra.camerax.foundation.api.beans;

/**
 * The shooting settings reported with each photo or video: blur, timer delay, camera side (1 front,
 * 2 back), auto-save and touch-to-shoot (1 on, 0 off), effect, aspect and filter.
 */
public class PhotoVideoInfo {
    /**
     * Starts at 0f, the same as when no value is set, so an explicit 0 cannot be told apart from
     * an unset one.
     */
    private float blur_amount;
    private int capture_delay;
    /**
     * Held as text, so the front side is the string "1" rather than the number used by the two
     * flags below.
     */
    private String camera_position;
    /**
     * Stored as an int, not a boolean: 1 or 0, though any int is accepted.
     */
    private int is_auto_save_enabled;
    private int is_touchsreen_capture_enabled;
    /**
     * effectname, aspect and filtername stay null until set.
     */
    private String effectname;
    private String aspect;
    private String filtername;

    public float getBlur_amount() {
        return blur_amount;
    }

    public void setBlur_amount(float blur_amount) {
        this.blur_amount = blur_amount;
    }

    public int getCapture_delay() {
        return capture_delay;
    }

    public void setCapture_delay(int capture_delay) {
        this.capture_delay = capture_delay;
    }

    public String getCamera_position() {
        return camera_position;
    }

    public void setCamera_position(String camera_position) {
        this.camera_position = camera_position;
    }

    public int getIs_auto_save_enabled() {
        return is_auto_save_enabled;
    }

    public void setIs_auto_save_enabled(int is_auto_save_enabled) {
        this.is_auto_save_enabled = is_auto_save_enabled;
    }

    public int getIs_touchsreen_capture_enabled() {
        return is_touchsreen_capture_enabled;
    }

    public void setIs_touchsreen_capture_enabled(int is_touchsreen_capture_enabled) {
        this.is_touchsreen_capture_enabled = is_touchsreen_capture_enabled;
    }

    public String getEffectname() {
        return effectname;
    }

    public void setEffectname(String effectname) {
        this.effectname = effectname;
    }

    public String getAspect() {
        return aspect;
    }

    public void setAspect(String aspect) {
        this.aspect = aspect;
    }

    public String getFiltername() {
        return filtername;
    }

    public void setFiltername(String filtername) {
        this.filtername = filtername;
    }
}
