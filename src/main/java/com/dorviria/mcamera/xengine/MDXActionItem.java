package com.dorviria.mcamera.xengine;

import com.google.gson.a.b_2;

/**
 * Holds one action entry. The setters store values unchanged with no range checks, so minScale may
 * end up larger than maxScale.
 */
public class MDXActionItem {
    @b_2(a = "type")
    String type = "TapToPlace";

    @b_2(a = "maxScale")
    float maxScale;

    @b_2(a = "minScale")
    float minScale;

    @b_2(a = "animationIndex")
    int animationIndex;

    @b_2(a = "distance")
    float distance;

    @b_2(a = "showAction")
    String showAction = "position";

    @b_2(a = "triggerType")
    int triggerType;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public int getAnimationIndex() {
        return animationIndex;
    }

    public void setAnimationIndex(int animationIndex) {
        this.animationIndex = animationIndex;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getShowAction() {
        return showAction;
    }

    public void setShowAction(String showAction) {
        this.showAction = showAction;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }
}
