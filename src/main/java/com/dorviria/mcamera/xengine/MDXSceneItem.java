/*
 * Root of a scene description read by Gson: lists of models, particles and skies, an optional
 * plane hint model, per-camera field of view and gyro switches, a tap switch, and lighting. Each
 * annotated field takes the JSON key in its @SerializedName, and several keys differ from the
 * field names. None of the fields has an initializer. An absent key therefore leaves a list or
 * object null, a boolean false and a float zero, which callers must test for.
 */
package com.dorviria.mcamera.xengine;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDXSceneItem {

    @SerializedName("type")
    String type;

    @SerializedName("models")
    List<MDXModelItem> models;

    /**
     * Read from the key "plane_hint" with the same MDXModelItem schema as entries in models. When
     * the hint object lacks "showType", its showType still defaults to 3.
     */
    @SerializedName("plane_hint")
    MDXModelItem planeHint;

    @SerializedName("particles")
    List<MDXParticleItem> particles;

    @SerializedName("skies")
    List<MDXSkyItem> skies;

    /**
     * Field of view is split per camera, and a missing key gives 0 rather than any fallback value.
     */
    @SerializedName("frontFov")
    float frontFov;

    @SerializedName("backFov")
    float backFov;

    /**
     * The JSON keys frontGyro, backGyro and tap differ from the field names, so renaming a field
     * leaves the key unchanged.
     */
    @SerializedName("frontGyro")
    boolean enableFrontGyro;

    @SerializedName("backGyro")
    boolean enableBackGyro;

    @SerializedName("tap")
    boolean enableTapGesture;

    @SerializedName("dirLight")
    MDXDirLight dirLight;

    @SerializedName("envLight1")
    MDXEnvLight envLight1;

    @SerializedName("envLight2")
    MDXEnvLight envLight2;

    int frontModelCount;
    int backModelCount;

    public List<MDXSkyItem> getSkies() {
        return skies;
    }

    public void setSkies(List<MDXSkyItem> skies) {
        this.skies = skies;
    }

    public List<MDXModelItem> getModels() {
        return models;
    }

    public void setModels(List<MDXModelItem> models) {
        this.models = models;
    }

    public List<MDXParticleItem> getParticles() {
        return particles;
    }

    public void setParticles(List<MDXParticleItem> particles) {
        this.particles = particles;
    }

    public boolean isEnableBackGyro() {
        return enableBackGyro;
    }

    public void setEnableBackGyro(boolean enableBackGyro) {
        this.enableBackGyro = enableBackGyro;
    }

    public boolean isEnableFrontGyro() {
        return enableFrontGyro;
    }

    public void setEnableFrontGyro(boolean enableFrontGyro) {
        this.enableFrontGyro = enableFrontGyro;
    }

    public boolean isEnableTapGesture() {
        return enableTapGesture;
    }

    public void setEnableTapGesture(boolean enableTapGesture) {
        this.enableTapGesture = enableTapGesture;
    }

    public float getFrontFov() {
        return frontFov;
    }

    public void setFrontFov(float frontFov) {
        this.frontFov = frontFov;
    }

    public float getBackFov() {
        return backFov;
    }

    public void setBackFov(float backFov) {
        this.backFov = backFov;
    }

    public int getFrontModelCount() {
        return frontModelCount;
    }

    public void setFrontModelCount(int frontModelCount) {
        this.frontModelCount = frontModelCount;
    }

    public int getBackModelCount() {
        return backModelCount;
    }

    public void setBackModelCount(int backModelCount) {
        this.backModelCount = backModelCount;
    }

    public MDXDirLight getDirLight() {
        return dirLight;
    }

    public void setDirLight(MDXDirLight dirLight) {
        this.dirLight = dirLight;
    }

    public MDXEnvLight getEnvLight1() {
        return envLight1;
    }

    public void setEnvLight1(MDXEnvLight envLight1) {
        this.envLight1 = envLight1;
    }

    public MDXEnvLight getEnvLight2() {
        return envLight2;
    }

    public void setEnvLight2(MDXEnvLight envLight2) {
        this.envLight2 = envLight2;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MDXModelItem getPlaneHint() {
        return planeHint;
    }

    public void setPlaneHint(MDXModelItem planeHint) {
        this.planeHint = planeHint;
    }

}
