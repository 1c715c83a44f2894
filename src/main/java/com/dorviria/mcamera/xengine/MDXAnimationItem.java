package com.dorviria.mcamera.xengine;

import com.google.gson.a.b_2;

/**
 * Holds one animation entry. The setters store values unchanged, and nothing here checks that
 * folder exists or that any value lies in a range.
 */
public class MDXAnimationItem {
    @b_2(a = "name")
    String name;

    @b_2(a = "folder")
    String folder;

    @b_2(a = "autoTrigger")
    boolean autoTrigger;

    @b_2(a = "triggerType")
    int triggerType;

    @b_2(a = "autoNext")
    boolean autoNext;

    /**
     * nextType stays null and nextTimeInterval stays 0 until assigned, and no fallback is applied
     * here.
     */
    @b_2(a = "nextType")
    String nextType;

    @b_2(a ="nextTimeInterval")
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
