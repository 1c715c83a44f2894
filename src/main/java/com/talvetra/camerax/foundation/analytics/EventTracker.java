/*
 * Reports camera usage events to analytics: each static method builds a JSONObject of event
 * properties and sends it to GrowingIO under a fixed event name. Most methods also pass that event
 * name, sometimes with a few of the same properties, to the calls in the com.crashlytics.android.a
 * package. Most property keys come from TrackKeys. Shot-related events also add a capture_id read
 * from the AppConfig instance. A JSONException while building is only printed, so the event is
 * still sent with whatever keys were added before the failure. No state is shared, and setUserId
 * is the only method that hands its work to an executor.
 */
package com.talvetra.camerax.foundation.analytics;

import com.crashlytics.android.a.ah;
import com.crashlytics.android.a.v;
import com.growingio.android.sdk.collection.GrowingIO;
import com.talvetra.camerax.config.AppConfig;
import com.talvetra.camerax.foundation.api.beans.PhotoVideoInfo;
import com.talvetra.camerax.media.MakeupLayerTypes;
import com.talvetra.camerax.media.TrackKeys;
import com.talvetra.camerax.media.entity.FaceParameter;
import com.talvetra.foundation.thread.ThreadPools;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {

    /**
     * 保存录像
     *
     * @param duration 录像时长
     */
    public static void trackSaveRecord(Long duration) {
        // A null duration leaves no duration key, because org.json removes a key whose value is
        // null. A value of 1500L sends {"duration":1500}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The track call sits outside the try block, so the event is sent even if building the
        // object failed.
        GrowingIO.getInstance().track("saveRecord", jsonObject);
        // Only the event name goes to this call; the duration stays in the GrowingIO payload
        // alone.
        com.crashlytics.android.a.b_2.c().a(new v("saveRecord"));
    }

    /**
     * 录制结束
     *
     * @param duration 录像时长
     */
    public static void trackEndRecord(Long duration) {
        // Builds the same payload as trackSaveRecord, sent under the name endRecord to both sinks.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingIO.getInstance().track("endRecord", jsonObject);
        com.crashlytics.android.a.b_2.c().a(new v("endRecord"));
    }

    /**
     * 保存照片
     */
    public static void trackSaveShot() {
        // Uses the track overload without properties, so the event carries only its name.
        GrowingIO.getInstance().track("saveShot");
        com.crashlytics.android.a.b_2.c().a(new v("saveShot"));
    }

    /**
     * 点击屏幕录制
     */
    public static void trackTapRecord() {
        GrowingIO.getInstance().track("tapRecord");
        com.crashlytics.android.a.b_2.c().a(new v("tapRecord"));
    }

    /**
     * 点击屏幕拍照
     */
    public static void trackTapShot() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The id is read from the AppConfig singleton at call time, so it is whatever
            // AppConfig holds at that moment. Several shot events below put the same capture_id
            // key.
            jsonObject.put("capture_id", AppConfig.Holder.INSTANCE.getInstance().getWeiboId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingIO.getInstance().track("tapShot", jsonObject);
        com.crashlytics.android.a.b_2.c().a(new v("tapShot"));
    }

    /**
     * Unlike tapShot, this event goes only to GrowingIO, with no com.crashlytics.android.a call.
     */
    public static void trackShotUnknownFaceId() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("capture_id", AppConfig.Holder.INSTANCE.getInstance().getWeiboId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingIO.getInstance().track("shotUnknownFaceID", jsonObject);
    }

    /**
     * 拍照时的相机设置
     */
    public static void trackPhotoInfo(PhotoVideoInfo photoVideoInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The puts run in order, so if one throws, every key after it is missing from the
            // payload, and the partial object is still sent.
            jsonObject.put("capture_id", AppConfig.Holder.INSTANCE.getInstance().getWeiboId());
            jsonObject.put(TrackKeys.INSTANCE.getBlurAmountKey(), photoVideoInfo.getBlur_amount());
            jsonObject.put(TrackKeys.INSTANCE.getCaptureDelayKey(), photoVideoInfo.getCapture_delay());
            jsonObject.put(TrackKeys.INSTANCE.getCameraPositionKey(), photoVideoInfo.getCamera_position());
            jsonObject.put(TrackKeys.INSTANCE.getAutoSaveEnabledKey(), photoVideoInfo.getIs_auto_save_enabled());
            jsonObject.put(TrackKeys.INSTANCE.getTouchscreenCaptureEnabledKey(), photoVideoInfo.getIs_touchsreen_capture_enabled());
            jsonObject.put(TrackKeys.INSTANCE.getEffectNameKey(), photoVideoInfo.getEffectname());
            jsonObject.put(TrackKeys.INSTANCE.getAspectKey(), photoVideoInfo.getAspect());
            jsonObject.put(TrackKeys.INSTANCE.getFilterNameKey(), photoVideoInfo.getFiltername());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingIO.getInstance().track("photoInfo", jsonObject);
        // The second sink gets only the effect name, aspect and filter name, chained onto the
        // event object, not the full set of camera settings.
        com.crashlytics.android.a.b_2.c().a(new v("photoInfo")
                .a(TrackKeys.INSTANCE.getEffectNameKey(), photoVideoInfo.getEffectname())
                .a(TrackKeys.INSTANCE.getAspectKey(), photoVideoInfo.getAspect())
                .a(TrackKeys.INSTANCE.getFilterNameKey(), photoVideoInfo.getFiltername()));
    }

    /**
     * 录像时的相机设置
     */
    public static void trackVideoInfo(PhotoVideoInfo photoVideoInfo) {
        // Puts the same keys as trackPhotoInfo except capture_id, which is not added here.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(TrackKeys.INSTANCE.getBlurAmountKey(), photoVideoInfo.getBlur_amount());
            jsonObject.put(TrackKeys.INSTANCE.getCaptureDelayKey(), photoVideoInfo.getCapture_delay());
            jsonObject.put(TrackKeys.INSTANCE.getCameraPositionKey(), photoVideoInfo.getCamera_position());
            jsonObject.put(TrackKeys.INSTANCE.getAutoSaveEnabledKey(), photoVideoInfo.getIs_auto_save_enabled());
            jsonObject.put(TrackKeys.INSTANCE.getTouchscreenCaptureEnabledKey(), photoVideoInfo.getIs_touchsreen_capture_enabled());
            jsonObject.put(TrackKeys.INSTANCE.getEffectNameKey(), photoVideoInfo.getEffectname());
            jsonObject.put(TrackKeys.INSTANCE.getAspectKey(), photoVideoInfo.getAspect());
            jsonObject.put(TrackKeys.INSTANCE.getFilterNameKey(), photoVideoInfo.getFiltername());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingIO.getInstance().track("videoInfo", jsonObject);
        com.crashlytics.android.a.b_2.c().a(new v("videoInfo")
                .a(TrackKeys.INSTANCE.getEffectNameKey(), photoVideoInfo.getEffectname())
                .a(TrackKeys.INSTANCE.getAspectKey(), photoVideoInfo.getAspect())
                .a(TrackKeys.INSTANCE.getFilterNameKey(), photoVideoInfo.getFiltername()));
    }

    /**
     * 拍摄照片的风格
     */
    public static void trackShotStyle(String shotStyle) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("capture_id", AppConfig.Holder.INSTANCE.getInstance().getWeiboId());
            jsonObject.put(TrackKeys.INSTANCE.getStyleNameKey(), shotStyle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingIO.getInstance().track("shotStyle", jsonObject);
        // The style name is attached to the com.crashlytics.android.a event under the same
        // TrackKeys key used in the JSON.
        com.crashlytics.android.a.b_2.c().a(new v("shotStyle").a(TrackKeys.INSTANCE.getStyleNameKey(), shotStyle));
    }

    /**
     * 第一张人脸的性别信息
     */
    public static void trackFirstFaceGender(int gender) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The int gender is stored as a JSON number exactly as passed; no mapping to labels
            // happens here.
            jsonObject.put(TrackKeys.INSTANCE.getGenderKey(), gender);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingIO.getInstance().track("firstFaceGender", jsonObject);
        com.crashlytics.android.a.b_2.c().a(new v("firstFaceGender").a(TrackKeys.INSTANCE.getGenderKey(), gender));
    }

    /**
     * 拍照人脸的性别信息
     */
    public static void trackShotFaceGender(int gender) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("capture_id", AppConfig.Holder.INSTANCE.getInstance().getWeiboId());
            jsonObject.put(TrackKeys.INSTANCE.getGenderKey(), gender);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingIO.getInstance().track("shotFaceGender", jsonObject);
        com.crashlytics.android.a.b_2.c().a(new v("shotFaceGender").a(TrackKeys.INSTANCE.getGenderKey(), gender));
    }

    /**
     * 用户信息
     */
    public static void setPeopleVariable2(String key, String value) {
        // Sets one user attribute per call. The same key and value go unchanged to
        // GrowingIO.setPeopleVariable and to the ah object. If put throws, an empty object is
        // still sent to GrowingIO.
        JSONObject peopleAttributesJsonObject = new JSONObject();
        try {
            peopleAttributesJsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingIO.getInstance().setPeopleVariable(peopleAttributesJsonObject);
        com.crashlytics.android.a.b_2.c().a(new ah().a(key, value));
    }


    /**
     * Records a custom-style shot to GrowingIO only. The payload holds the capture_id, the names
     * of the selected makeup layers, the face-warp amounts, the gender and the style name.
     */
    public static void trackCustomStyleShot(FaceParameter faceParameter) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("capture_id", AppConfig.Holder.INSTANCE.getInstance().getWeiboId());
            // Makeup keys are written only when the layer collection is non-empty and the lookup
            // for that layer type is non-null. A missing layer leaves its key out instead of
            // writing an empty value.
            if (faceParameter.getMakeUp().getLayers().size() > 0) {
                if (faceParameter.getMakeUp().getLayers().get(MakeupLayerTypes.INSTANCE.getEyebrow()) != null) {
                    jsonObject.put(TrackKeys.INSTANCE.getEyebrowKey(), faceParameter.getMakeUp().getLayers().get(MakeupLayerTypes.INSTANCE.getEyebrow()).getName());
                }
                if (faceParameter.getMakeUp().getLayers().get(MakeupLayerTypes.INSTANCE.getBlush()) != null) {
                    jsonObject.put(TrackKeys.INSTANCE.getBlushKey(), faceParameter.getMakeUp().getLayers().get(MakeupLayerTypes.INSTANCE.getBlush()).getName());
                }
                if (faceParameter.getMakeUp().getLayers().get(MakeupLayerTypes.INSTANCE.getLipGloss()) != null) {
                    jsonObject.put(TrackKeys.INSTANCE.getLipGlossKey(), faceParameter.getMakeUp().getLayers().get(MakeupLayerTypes.INSTANCE.getLipGloss()).getName());
                }
                if (faceParameter.getMakeUp().getLayers().get(MakeupLayerTypes.INSTANCE.getEyelash()) != null) {
                    jsonObject.put(TrackKeys.INSTANCE.getEyelashKey(), faceParameter.getMakeUp().getLayers().get(MakeupLayerTypes.INSTANCE.getEyelash()).getName());
                }
                if (faceParameter.getMakeUp().getLayers().get(MakeupLayerTypes.INSTANCE.getLipstick()) != null) {
                    jsonObject.put(TrackKeys.INSTANCE.getLipstickKey(), faceParameter.getMakeUp().getLayers().get(MakeupLayerTypes.INSTANCE.getLipstick()).getName());
                }
                if (faceParameter.getMakeUp().getLayers().get(MakeupLayerTypes.INSTANCE.getEyeliner()) != null) {
                    jsonObject.put(TrackKeys.INSTANCE.getEyelinerKey(), faceParameter.getMakeUp().getLayers().get(MakeupLayerTypes.INSTANCE.getEyeliner()).getName());
                }
                // The face-shape layer only decides whether the entry is written; the value
                // written is short_face_ from the warp-level params, not the layer's name.
                if (faceParameter.getMakeUp().getLayers().get(MakeupLayerTypes.INSTANCE.getFaceShape()) != null) {
                    jsonObject.put(TrackKeys.INSTANCE.getShortFaceKey(), faceParameter.getXCameraWarpLevelParams().short_face_);
                }
            }
            //美颜参数
            jsonObject.put(TrackKeys.INSTANCE.getSkinWhiteningKey(), faceParameter.getXCameraWarpLevelParams().getSkin_whitening());
            // These warp and beauty values are written whether or not any makeup layer exists, and
            // they follow the makeup keys in the same try block.
            jsonObject.put(TrackKeys.INSTANCE.getSkinSmoothKey(), faceParameter.getXCameraWarpLevelParams().getSkin_smooth());
            jsonObject.put(TrackKeys.INSTANCE.getTeethWhitenKey(), faceParameter.getXCameraWarpLevelParams().getTeeth_whiten());
            jsonObject.put(TrackKeys.INSTANCE.getLipSizeKey(), faceParameter.getXCameraWarpLevelParams().lip_size_);
            jsonObject.put(TrackKeys.INSTANCE.getLipThicknessKey(), faceParameter.getXCameraWarpLevelParams().lip_thickness_);
            jsonObject.put(TrackKeys.INSTANCE.getNoseTipSizeKey(), faceParameter.getXCameraWarpLevelParams().nose_tip_size_);
            jsonObject.put(TrackKeys.INSTANCE.getNoseRidgeWidthKey(), faceParameter.getXCameraWarpLevelParams().nose_ridge_width_);
            jsonObject.put(TrackKeys.INSTANCE.getNoseWidthKey(), faceParameter.getXCameraWarpLevelParams().nose_width_);
            jsonObject.put(TrackKeys.INSTANCE.getNoseSizeKey(), faceParameter.getXCameraWarpLevelParams().nose_size_);
            jsonObject.put(TrackKeys.INSTANCE.getNoseLiftKey(), faceParameter.getXCameraWarpLevelParams().nose_lift_);
            jsonObject.put(TrackKeys.INSTANCE.getEyeLidsKey(), faceParameter.getXCameraWarpLevelParams().getEye_lids());
            jsonObject.put(TrackKeys.INSTANCE.getEyesAreaKey(), faceParameter.getXCameraWarpLevelParams().getEyesAreaAmount());
            jsonObject.put(TrackKeys.INSTANCE.getEyeDistanceKey(), faceParameter.getXCameraWarpLevelParams().eye_distance_);
            jsonObject.put(TrackKeys.INSTANCE.getEyeTiltRatioKey(), faceParameter.getXCameraWarpLevelParams().eye_tilt_ratio_);
            jsonObject.put(TrackKeys.INSTANCE.getForeheadKey(), faceParameter.getXCameraWarpLevelParams().forehead_ud_);
            jsonObject.put(TrackKeys.INSTANCE.getChinLengthKey(), faceParameter.getXCameraWarpLevelParams().chin_length_);
            jsonObject.put(TrackKeys.INSTANCE.getChinWidthKey(), faceParameter.getXCameraWarpLevelParams().chin_width_);
            jsonObject.put(TrackKeys.INSTANCE.getThinFaceKey(), faceParameter.getXCameraWarpLevelParams().mm_thin_face_);
            jsonObject.put(TrackKeys.INSTANCE.getGenderKey(), faceParameter.getGender());
            jsonObject.put(TrackKeys.INSTANCE.getStyleNameKey(), faceParameter.getStyleName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingIO.getInstance().track("customStyleShot", jsonObject);
    }

    /**
     * 预览页面截图埋点信息
     */
    public static void trackSavePreviewShot(String shotStyle, float aspect,
                                            float blurAmount, String effectName, String filterName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(TrackKeys.INSTANCE.getPreviewStyleKey(), shotStyle);
            // aspect and blurAmount are floats widened to double, and JSONObject.put throws
            // JSONException for NaN or infinity. For example, a NaN aspect leaves only the preview
            // style key, because the later puts are skipped, and the event is still sent.
            jsonObject.put(TrackKeys.INSTANCE.getPreviewAspectKey(), aspect);
            jsonObject.put(TrackKeys.INSTANCE.getBlurAmountKey(), blurAmount);
            jsonObject.put(TrackKeys.INSTANCE.getEffectNameKey(), effectName);
            jsonObject.put(TrackKeys.INSTANCE.getFilterNameKey(), filterName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingIO.getInstance().track("savePreviewShot", jsonObject);
    }

    public static void setUserId(@NotNull String userId) {
        // The user id is applied on ThreadPools.rightNowExecutor, so this method returns before
        // GrowingIO receives the id.
        ThreadPools.rightNowExecutor.execute(new UserIdSetter(userId));
    }

}
