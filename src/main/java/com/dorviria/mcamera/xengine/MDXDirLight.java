package com.dorviria.mcamera.xengine;

import com.google.gson.a.b_2;

import java.util.List;

/**
 * Both lists are stored and returned as given, with no length or null check.
 */
public class MDXDirLight {

    @b_2(a = "dir")
    List<Float> dir;
    @b_2(a = "color")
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
