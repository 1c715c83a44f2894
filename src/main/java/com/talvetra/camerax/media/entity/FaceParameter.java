/*
 * A mutable record for one tracked face, handed between detection and the rendering filters. It
 * carries identity, attributes, detection bookkeeping, beauty and makeup settings, preview size,
 * pose, and many landmark arrays. Almost every member is a plain field whose setter stores the
 * given value without checking or copying it. The four face-box corners are the exception:
 * setFacePoint copies them into PointF objects that this instance owns. isParamsChanged is the one
 * method whose answer comes from outside the object; it asks FilterConfigHelper, keyed by userId.
 */
package com.talvetra.camerax.media.entity;

import android.graphics.PointF;

import com.talvetra.camerax.foundation.gui.view.animation.AnimationParams;
import com.talvetra.camerax.gui.db.FaceBeautyParams;

/**
 * 一张被跟踪的人脸：身份（userId、跟踪 id）、属性（年龄、性别、脸型、肤质）、关键点与美颜参数、妆容和风格。
 * 关键点坐标：landMark104/137 为 x 全部在前、y 全部在后的像素坐标；pointLandMark104/137 为归一化的 x,y 交替坐标。
 */
public class FaceParameter {

    /**
     * The string fields start non-null. Setters may still assign any value, including null.
     */
    private String userId = "";
    private String userNickName = "";
    /**
     * FaceParamFilter keeps one makeup filter per distinct faceID, so this value decides which
     * filter a face's parameters go to.
     */
    private int faceID;
    private int age;
    /** 0 未知，1 男，2 女 */
    private int gender;
    private int faceShape;
    private float skinQuality;
    private String finderColor = "";
    /**
     * Stamped with wall-clock milliseconds when the object is built, unless setCreateTime
     * overwrites it later.
     */
    private long createTime = System.currentTimeMillis();
    private boolean showAnim;
    private boolean firstDetect;
    private boolean applicationFirstDetect;
    private AnimationParams labelInfoBean;
    /** 用户已识别（特征齐全或出错后补齐） */
    private boolean faceDetectComplete;
    /** 开始识别的时间，用于判断识别超时 */
    private long detectTime;

    private int style;
    private String styleId = "";
    private String styleName = "";

    /**
     * Both objects are built eagerly, so a fresh instance returns them instead of null. The
     * setters replace the reference without copying.
     */
    private FaceBeautyParams xCameraWarpLevelParams = new FaceBeautyParams();
    private MakeUp makeUp = new MakeUp();

    /**
     * Both stay 0 until set.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Every array field starts null, so callers must check for null until the matching setter has
     * run.
     */
    private float[] eulerAngles;
    private float[] faceBoundArray;
    private byte[] data10k;

    /**
     * These four instances are never replaced; setFacePoint copies new values into them.
     */
    private PointF topLeft = new PointF();
    private PointF topRight = new PointF();
    private PointF bottomLeft = new PointF();
    private PointF bottomRight = new PointF();

    /**
     * Landmark setters keep the caller's array itself. Later writes to that array by either side
     * show through here.
     */
    private float[] landMark104;
    private float[] landMark137;
    private float[] pointLandMark104;
    private float[] pointLandMark137;
    private float[] warpLandmark137;

    /**
     * The two-dimensional arrays are shared the same way, inner arrays included.
     */
    private float[][] faceArray;
    private float[][] faceArray137;
    private float[][] teethArray137;
    private float[][] teeth_with_chin137;
    private float[][] lip_with_chin137;
    private float[][] lips;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserNickName() { return userNickName; }
    public void setUserNickName(String userNickName) { this.userNickName = userNickName; }
    public int getFaceID() { return faceID; }
    public void setFaceID(int faceID) { this.faceID = faceID; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getFaceShape() { return faceShape; }
    public void setFaceShape(int faceShape) { this.faceShape = faceShape; }
    public float getSkinQuality() { return skinQuality; }
    public void setSkinQuality(float skinQuality) { this.skinQuality = skinQuality; }
    public String getFinderColor() { return finderColor; }
    public void setFinderColor(String finderColor) { this.finderColor = finderColor; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public boolean getShowAnim() { return showAnim; }
    public void setShowAnim(boolean showAnim) { this.showAnim = showAnim; }
    public boolean isFirstDetect() { return firstDetect; }
    public void setFirstDetect(boolean firstDetect) { this.firstDetect = firstDetect; }
    public boolean isApplicationFirstDetect() { return applicationFirstDetect; }
    public void setApplicationFirstDetect(boolean applicationFirstDetect) { this.applicationFirstDetect = applicationFirstDetect; }
    public AnimationParams getLabelInfoBean() { return labelInfoBean; }
    public void setLabelInfoBean(AnimationParams labelInfoBean) { this.labelInfoBean = labelInfoBean; }

    public boolean isFaceDetectComplete() { return faceDetectComplete; }
    public void setFaceDetectComplete(boolean faceDetectComplete) { this.faceDetectComplete = faceDetectComplete; }
    public long getDetectTime() { return detectTime; }
    public void setDetectTime(long detectTime) { this.detectTime = detectTime; }

    public int getStyle() { return style; }
    public void setStyle(int style) { this.style = style; }
    public String getStyleId() { return styleId; }
    public void setStyleId(String styleId) { this.styleId = styleId; }
    public String getStyleName() { return styleName; }
    public void setStyleName(String styleName) { this.styleName = styleName; }

    public FaceBeautyParams getXCameraWarpLevelParams() { return xCameraWarpLevelParams; }
    public void setXCameraWarpLevelParams(FaceBeautyParams params) { this.xCameraWarpLevelParams = params; }
    public MakeUp getMakeUp() { return makeUp; }
    public void setMakeUp(MakeUp makeUp) { this.makeUp = makeUp; }

    public int getPreviewWidth() { return previewWidth; }
    public void setPreviewWidth(int previewWidth) { this.previewWidth = previewWidth; }
    public int getPreviewHeight() { return previewHeight; }
    public void setPreviewHeight(int previewHeight) { this.previewHeight = previewHeight; }
    public float[] getEulerAngles() { return eulerAngles; }
    public void setEulerAngles(float[] eulerAngles) { this.eulerAngles = eulerAngles; }
    public float[] getFaceBoundArray() { return faceBoundArray; }
    public void setFaceBoundArray(float[] faceBoundArray) { this.faceBoundArray = faceBoundArray; }
    /** 10K 人脸特征 */
    public byte[] getData10k() { return data10k; }
    public void setData10k(byte[] data10k) { this.data10k = data10k; }

    /**
     * These getters return the stored PointF itself, so changing a returned point changes this
     * face's box.
     */
    public PointF getTopLeft() { return topLeft; }
    public PointF getTopRight() { return topRight; }
    public PointF getBottomLeft() { return bottomLeft; }
    public PointF getBottomRight() { return bottomRight; }

    /** 人脸框四个角，归一化坐标 */
    public void setFacePoint(PointF topLeft, PointF topRight, PointF bottomLeft, PointF bottomRight) {
        // PointF.set copies x and y, so callers may reuse or change their arguments afterwards
        // without affecting this face.
        this.topLeft.set(topLeft);
        this.topRight.set(topRight);
        this.bottomLeft.set(bottomLeft);
        this.bottomRight.set(bottomRight);
    }

    public float[] getLandMark104() { return landMark104; }
    public void setLandMark104(float[] landMark104) { this.landMark104 = landMark104; }
    public float[] getLandMark137() { return landMark137; }
    public void setLandMark137(float[] landMark137) { this.landMark137 = landMark137; }
    public float[] getPointLandMark104() { return pointLandMark104; }
    public void setPointLandMark104(float[] pointLandMark104) { this.pointLandMark104 = pointLandMark104; }
    public float[] getPointLandMark137() { return pointLandMark137; }
    public void setPointLandMark137(float[] pointLandMark137) { this.pointLandMark137 = pointLandMark137; }
    public float[] getWarpLandmark137() { return warpLandmark137; }
    public void setWarpLandmark137(float[] warpLandmark137) { this.warpLandmark137 = warpLandmark137; }

    public float[][] getFaceArray() { return faceArray; }
    public void setFaceArray(float[][] faceArray) { this.faceArray = faceArray; }
    public float[][] getFaceArray137() { return faceArray137; }
    public void setFaceArray137(float[][] faceArray137) { this.faceArray137 = faceArray137; }
    public float[][] getTeethArray137() { return teethArray137; }
    public void setTeethArray137(float[][] teethArray137) { this.teethArray137 = teethArray137; }
    public float[][] getTeeth_with_chin137() { return teeth_with_chin137; }
    public void setTeeth_with_chin137(float[][] v) { this.teeth_with_chin137 = v; }
    public float[][] getLip_with_chin137() { return lip_with_chin137; }
    public void setLip_with_chin137(float[][] v) { this.lip_with_chin137 = v; }
    public float[][] getLips() { return lips; }
    public void setLips(float[][] lips) { this.lips = lips; }

    /** Whether the user changed this face's beauty since it was last saved. */
    public boolean isParamsChanged() {
        // Nothing is cached here. Each call queries the FilterConfigHelper singleton with the
        // current userId, so the answer follows any later setUserId.
        return com.talvetra.camerax.media.effect.FilterConfigHelper.getInstance().isCustomParamsChanged(userId);
    }
}
