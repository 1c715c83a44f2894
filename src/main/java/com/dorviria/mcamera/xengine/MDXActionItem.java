/*
 * Holds one interaction entry read by Gson, with each field bound to the JSON key in its
 * @SerializedName and a plain getter and setter per field. Defaults for type and showAction come
 * from field initializers. These stay in place when a key is absent, because Gson builds the
 * object through its no-argument constructor. The numeric fields fall back to zero.
 */
package com.dorviria.mcamera.xengine;

import com.google.gson.annotations.SerializedName;

public class MDXActionItem {
    @SerializedName("type")
    String type = "TapToPlace";

    @SerializedName("maxScale")
    float maxScale;

    @SerializedName("minScale")
    float minScale;

    @SerializedName("animationIndex")
    int animationIndex;

    @SerializedName("distance")
    float distance;

    @SerializedName("showAction")
    String showAction = "position";

    @SerializedName("triggerType")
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
