/*
 * Holds a directional light read by Gson: a direction and a colour, each a list of floats. Their
 * lengths are not checked here, and each list is null when its key is absent.
 */
package com.dorviria.mcamera.xengine;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDXDirLight {

    @SerializedName("dir")
    List<Float> dir;
    @SerializedName("color")
    List<Float> color;

    public List<Float> getDir() {
        return dir;
    }

    public void setDir(List<Float> dir) {
        this.dir = dir;
    }

    public List<Float> getColor() {
        return color;
    }

    public void setColor(List<Float> color) {
        this.color = color;
    }
}
