/*
 * Describes one particle effect read by Gson through @SerializedName keys, plus an index and a
 * render-by-face flag that change through their setters. shouldRendering chooses the camera by
 * testing a bit of showType, the same way the model class does.
 */
package com.dorviria.mcamera.xengine;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDXParticleItem {

    @SerializedName("name")
    String name;

    @SerializedName("folder")
    String folder;

    @SerializedName("faceTrack")
    boolean faceTrack;

    @SerializedName("position")
    List<Float> position;

    /**
     * Holds -1 until setIndex supplies another value.
     */
    int index = -1;

    /**
     * Unlike the model class this has no initializer. A particle whose JSON lacks "showType"
     * therefore gets 0, and shouldRendering returns false for both cameras.
     */
    @SerializedName("showType")
    int showType;

    @SerializedName("actions")
    List<MDXActionItem> actions;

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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * check if particle is showing in the give camera type
     */
    public boolean shouldRendering(boolean isFront) {
        // Bit 1 selects the front camera and bit 2 the back. For example, showType 1 renders only
        // when isFront is true.
        if ((showType & (isFront ? 1 : 2)) != 0) {
            return true;
        }
        return false;
    }

    public List<MDXActionItem> getActions() {
        return actions;
    }

    public void setActions(List<MDXActionItem> actions) {
        this.actions = actions;
    }

    public boolean getRenderByFace() {
        return  mIsRenderByFace;
    }

    public void setRenderByFace(boolean renderByFace) {
        mIsRenderByFace = renderByFace;
    }
}
