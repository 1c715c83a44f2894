/*
 * Describes one model of a scene by combining fields that Gson fills from the @SerializedName keys
 * with private state changed only through setters. shouldRendering picks the camera by testing a
 * bit of showType, and isFaceRigModel looks only at facerigset. The other methods just store or
 * return a field. The scale, distance, animation, trigger and support values are kept apart from
 * the actions list, so reading actions never updates them.
 */
package com.dorviria.mcamera.xengine;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDXModelItem {

    @SerializedName("showType")
    int showType = 3;

    /**
     * Holds -1 until setModelIndex gives it another value.
     */
    int modelIndex = -1;

    @SerializedName("name")
    String name;

    @SerializedName("folder")
    String folder;

    @SerializedName("faceTrack")
    boolean faceTrack;

    @SerializedName("position")
    List<Float> position;

    @SerializedName("facerig")
    String facerig;

    @SerializedName("facerigset")
    String facerigset;

    @SerializedName("animations")
    List<MDXAnimationItem> animations;

    @SerializedName("type")
    String type;

    @SerializedName("actions")
    List<MDXActionItem> actions;

    /**
     * Bound to the key "static", which cannot be a Java field name because it is a keyword.
     */
    @SerializedName("static")
    boolean isStatic;

    /**
     * The private fields from here down are read and written through the getters and setters
     * below. Their initializers are the values seen before any setter runs.
     */
    private boolean isSupportScale = false;

    private boolean isSupportDrag = false;

    private boolean isSupportTapToPlace = false;

    private boolean isSupportTapToPlay = false;

    /**
     * Both scale bounds start at 1.0, so until a setter changes them the range allows a single
     * value. Nothing here checks that min does not exceed max.
     */
    private float mMaxScale = 1.0f;

    private float mMinScale = 1.0f;

    private float mDistance = 0.0f;

    /**
     * The body and face animation indices are separate fields, so setting one leaves the other
     * untouched; both start at 0.
     */
    private int mAnimationIndex = 0;

    private int mFaceAnimationIndex = 0;

    /**
     * Separate from the triggerType of MDXActionItem and MDXAnimationItem; no method here copies
     * either value into it.
     */
    private int triggerType = 0;

    private boolean hasAnim = false;

    private boolean isFaceExpression = false;

    private boolean mIsRenderByFace = false;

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

    public boolean isFaceTrack() {
        return faceTrack;
    }

    public void setFaceTrack(boolean faceTrack) {
        this.faceTrack = faceTrack;
    }

    public List<Float> getPosition() {
        return position;
    }

    public void setPosition(List<Float> position) {
        this.position = position;
    }

    public boolean isStatic() {
        return isStatic;
    }

    public void setStatic(boolean aStatic) {
        isStatic = aStatic;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public List<MDXAnimationItem> getAnimations() {
        return animations;
    }

    public void setAnimations(List<MDXAnimationItem> animations) {
        this.animations = animations;
    }

    public String getFacerigset() {
        return facerigset;
    }

    public void setFacerigset(String facerigset) {
        this.facerigset = facerigset;
    }

    public String getFacerig() {
        return facerig;
    }

    public void setFacerig(String facerig) {
        this.facerig = facerig;
    }

    /**
     * check if this model is showing in the give camera type
     */
    public boolean shouldRendering(boolean isFront) {
        // Masks showType with 1 for the front camera or 2 for the back. With showType 2, isFront
        // true gives 2 & 1 = 0 and returns false, while isFront false gives 2 & 2 = 2 and returns
        // true. A showType of 0 never renders.
        if ((showType & (isFront ? 1 : 2)) != 0) {
            return true;
        }
        return false;
    }

    public int getModelIndex() {
        return modelIndex;
    }

    public void setModelIndex(int index) {
        modelIndex = index;
    }

    public boolean isFaceRigModel() {
        // TextUtils.isEmpty is true for null or an empty string, so a model counts as face rig
        // only when facerigset holds at least one character. The facerig field is not consulted.
        return !TextUtils.isEmpty(facerigset);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<MDXActionItem> getActions() {
        return actions;
    }

    public void setActions(List<MDXActionItem> actions) {
        this.actions = actions;
    }

    public void setIsSupportScale(boolean isSupportScale) {
        this.isSupportScale = isSupportScale;
    }

    public boolean getIsSupportScale() {
        return this.isSupportScale;
    }

    public void setIsSupportDrag(boolean isSupportDrag) {
        this.isSupportDrag = isSupportDrag;
    }

    public boolean getIsSupportDrag() {
        return this.isSupportDrag;
    }

    public void setIsSupportTapToPlace(boolean isSupportTapToPlace) {
        this.isSupportTapToPlace = isSupportTapToPlace;
    }

    public boolean getIsSupportTapToPlace() {
        return this.isSupportTapToPlace;
    }

    public void setIsSupportTapToPlay(boolean isSupportTapToPlay) {
        this.isSupportTapToPlay = isSupportTapToPlay;
    }

    public boolean getIsSupportTapToPlay() {
        return this.isSupportTapToPlay;
    }

    public void setMaxScale(float maxScale) {
        this.mMaxScale = maxScale;
    }

    public float getMaxScale() {
        return this.mMaxScale;
    }

    public void setMinScale(float minScale) {
        this.mMinScale = minScale;
    }

    public float getMinScale() {
        return this.mMinScale;
    }

    public void setDistance(float distance) {
        this.mDistance = distance;
    }

    public float getDistance() {
        return this.mDistance;
    }

    public void setAnimationIndex(int index) {
        this.mAnimationIndex = index;
    }

    public int getAnimationIndex() {
        return this.mAnimationIndex;
    }

    public int getFaceAnimationIndex() {
        return mFaceAnimationIndex;
    }

    public void setFaceAnimationIndex(int mFaceAnimationIndex) {
        this.mFaceAnimationIndex = mFaceAnimationIndex;
    }

    public boolean getFaceExpression() {
        return this.isFaceExpression;
    }

    public void setFaceExpression(boolean isFaceExpression) {
        this.isFaceExpression = isFaceExpression;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    public boolean isHasAnim() {
        return hasAnim;
    }

    public void setHasAnim(boolean hasAnim) {
        this.hasAnim = hasAnim;
    }

    public boolean getRenderByFace() {
        return mIsRenderByFace;
    }

    public void setRenderByFace(boolean renderByFace) {
        mIsRenderByFace = renderByFace;
    }
}
