/*
 * Holds one animation entry read by Gson, with each field bound to its @SerializedName key and a
 * plain getter and setter per field. No field has an initializer, so absent keys leave the strings
 * null, the booleans false and the numbers zero.
 */
package com.dorviria.mcamera.xengine;

import com.google.gson.annotations.SerializedName;

public class MDXAnimationItem {
    @SerializedName("name")
    String name;

    @SerializedName("folder")
    String folder;

    /**
     * autoTrigger and triggerType are read as separate keys, and nothing in this class ties one to
     * the other.
     */
    @SerializedName("autoTrigger")
    boolean autoTrigger;

    @SerializedName("triggerType")
    int triggerType;

    /**
     * autoNext, nextType and nextTimeInterval are only stored and returned here; no method in this
     * class acts on them.
     */
    @SerializedName("autoNext")
    boolean autoNext;

    @SerializedName("nextType")
    String nextType;

    @SerializedName("nextTimeInterval")
    float nextTimeInterval;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public boolean isAutoTrigger() {
        return autoTrigger;
    }

    public void setAutoTrigger(boolean autoTrigger) {
        this.autoTrigger = autoTrigger;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    public boolean isAutoNext() {
        return autoNext;
    }

    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    public String getNextType() {
        return nextType;
    }

    public void setNextType(String nextType) {
        this.nextType = nextType;
    }

    public float getNextTimeInterval() {
        return nextTimeInterval;
    }

    public void setNextTimeInterval(int nextTimeInterval) {
        this.nextTimeInterval = nextTimeInterval;
    }
}
