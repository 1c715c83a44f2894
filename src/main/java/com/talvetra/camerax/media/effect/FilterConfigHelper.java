/*
 * Keeps, for each tracked face, the beauty, makeup and style settings that the filters read, plus
 * per-user style strengths and unsaved-edit bookkeeping. buildParams creates placeholder entries
 * keyed by tracking id for each frame's faces, and applyWarpParams refreshes their pose and bounds
 * every frame. updateFilterMap sets the user on an entry, and from then on the lookups by user id
 * used by the editing methods can find it. The first beauty edit snapshots the params so
 * clearParamsChanged can restore them, and saveFaceConfig writes the face config row and takes a
 * fresh snapshot. All state is guarded by the single instance's monitor, through synchronized
 * methods or blocks on the instance.
 */
package com.talvetra.camerax.media.effect;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;

import com.core.glcore.cv.MMCVInfo;
import com.momocv.SingleFaceInfo;
import com.google.gson.Gson;
import com.talvetra.camerax.config.AppConfig;
import com.talvetra.camerax.foundation.api.beans.StyleInfoBean;
import com.talvetra.camerax.foundation.db.DBHelperFactory;
import com.talvetra.camerax.gui.beauty.BeautyStyleIds;
import com.talvetra.camerax.gui.beauty.BeautyStyleMapper;
import com.talvetra.camerax.gui.db.FaceBeautyParams;
import com.talvetra.camerax.gui.db.FaceConfigBean;
import com.talvetra.camerax.gui.db.UserBean;
import com.talvetra.camerax.foundation.api.beans.DetailManifestBean;
import com.talvetra.camerax.foundation.device.JsonUtils;
import com.talvetra.camerax.foundation.device.StoragePaths;
import com.talvetra.camerax.media.MakeupLayerKeys;
import com.talvetra.camerax.media.MediaConstants;
import com.talvetra.camerax.media.entity.FaceParameter;
import com.talvetra.camerax.media.entity.MakeUp;
import com.talvetra.camerax.gui.view.adapter.BeautyNetBean;
import com.talvetra.camerax.media.entity.MakeupLayer;
import com.talvetra.foundation.preference.UserPreference;
import com.talvetra.foundation.util.FileUtils;
import com.talvetra.foundation.util.MoliveKit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 每张人脸当前的美颜、妆容、滤镜和风格状态，以及滤镜读取的配置值。
 * 人脸按跟踪 id 缓存：buildParams 为新出现的跟踪 id 建占位参数，updateFilterMap 在识别出用户后补全它。
 */
public class FilterConfigHelper {

    /**
     * Created eagerly and shared. Synchronized methods lock on this object, and
     * changeEyeSparkleFor locks on the same object, so they exclude one another.
     */
    public static final FilterConfigHelper instance = new FilterConfigHelper();

    public static FilterConfigHelper getInstance() {
        return instance;
    }

    /** 跟踪 id -> 人脸参数，按出现顺序 */
    private final Map<Integer, FaceParameter> filterMap = new LinkedHashMap<>();
    /** 识别失败、用占位用户顶上的人脸 */
    private final Set<String> errorFaces = new HashSet<>();
    /** 用户 id -> (风格 id -> 风格强度 0..1) */
    private final Map<String, Map<String, Float>> styleProgress = new HashMap<>();
    /** 风格未调整过强度时的默认值 */
    private static final float DEFAULT_STYLE_PROGRESS = 0.5f;
    /** 美颜参数被用户手动改过、还没保存的人脸 */
    private final Set<String> customChanged = new HashSet<>();
    /** 上次保存时的美颜参数，取消修改时还原 */
    private final Map<String, FaceBeautyParams> savedBeauty = new HashMap<>();
    /** 美颜、妆容面板当前选中的人脸 */
    private String currentSelectedID = "";

    /**
     * Read and written under the instance lock. getAppliedLayers looks up the face by this id.
     */
    public synchronized String getCurrentSelectedID() {
        return currentSelectedID;
    }

    public synchronized void setCurrentSelectedID(String currentSelectedID) {
        this.currentSelectedID = currentSelectedID;
    }

    private FilterConfigHelper() {
    }

    // ---- 人脸缓存 ----

    /** 当前缓存的全部人脸（副本，可在其他线程遍历） */
    public synchronized List<FaceParameter> getFaceParameters() {
        // The copy keeps the LinkedHashMap order, so faces come back in the order their tracking
        // ids were first added.
        return new ArrayList<>(filterMap.values());
    }

    /** 已识别出用户（1k、10k 特征齐全或出错后补齐）的人脸 */
    public synchronized List<FaceParameter> getFaceDetectCompleteParameters() {
        // In the code shown here, only updateFilterMap marks an entry complete, so placeholders
        // from buildParams are left out until their face is recognised.
        List<FaceParameter> list = new ArrayList<>();
        for (FaceParameter parameter : filterMap.values()) {
            if (parameter.isFaceDetectComplete()) {
                list.add(parameter);
            }
        }
        return list;
    }

    /** 按跟踪 id 找人脸 */
    public synchronized FaceParameter findFaceParameter(int trackingId) {
        return filterMap.get(trackingId);
    }

    /** 按用户 id 找已识别的人脸 */
    public synchronized FaceParameter getFaceParameterFromMap(String userId) {
        // A null or empty id returns null before the scan. Otherwise the first entry in insertion
        // order whose user id matches is returned.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        for (FaceParameter parameter : filterMap.values()) {
            if (userId.equals(parameter.getUserId())) {
                return parameter;
            }
        }
        return null;
    }

    /** 跟踪 id 对应的用户 id；尚未识别时为空串 */
    public synchronized String getUserIdFromMap(int trackingId) {
        FaceParameter parameter = filterMap.get(trackingId);
        return parameter == null ? "" : parameter.getUserId();
    }

    /** 缓存中第一张已识别出用户的人脸的用户 id；没有时为空串 */
    public synchronized String getUserIdFromMap() {
        for (FaceParameter parameter : filterMap.values()) {
            if (parameter.isFaceDetectComplete()) {
                return parameter.getUserId();
            }
        }
        return "";
    }

    /** 该用户的人脸里脸型出现最多的一张；没有该用户的人脸时为 null */
    public synchronized FaceParameter getMostAppearFaceShape(String userId) {
        // Counts face shapes across this user's entries and replaces the winner only on a strictly
        // higher count, so ties keep the earlier entry. Example: shapes 2, 3, 3 give the first
        // entry after one step, still the first after two (1 is not greater than 1), and the third
        // after three (2 beats 1).
        Map<Integer, Integer> counts = new HashMap<>();
        FaceParameter most = null;
        for (FaceParameter parameter : filterMap.values()) {
            if (!TextUtils.equals(userId, parameter.getUserId())) continue;
            Integer count = counts.get(parameter.getFaceShape());
            counts.put(parameter.getFaceShape(), count == null ? 1 : count + 1);
            if (most == null || counts.get(parameter.getFaceShape()) > counts.get(most.getFaceShape())) {
                most = parameter;
            }
        }
        return most;
    }

    /**
     * Only the face cache and the error set are cleared. Style strengths, custom-edit flags and
     * beauty snapshots, which are keyed by user id, survive.
     */
    public synchronized void clearCacheFilterMap() {
        filterMap.clear();
        errorFaces.clear();
    }

    /**
     * 人脸数变化时调用：为新的跟踪 id 建未完成的占位参数，去掉已离开画面的人脸。
     */
    public synchronized void buildParams(MMCVInfo info) {
        // Works in two passes: it adds a placeholder for each unseen tracking id, then drops
        // entries missing from this frame. Example: cached ids {1, 2} and frame ids {2, 3} add 3
        // and remove 1. Entries that already exist are not touched here.
        if (info == null || info.videoInfo == null || info.videoInfo.facesinfo_ == null) {
            return;
        }
        Set<Integer> current = new HashSet<>();
        for (SingleFaceInfo faceInfo : info.videoInfo.facesinfo_) {
            current.add(faceInfo.tracking_id_);
            if (!filterMap.containsKey(faceInfo.tracking_id_)) {
                FaceParameter parameter = new FaceParameter();
                parameter.setFaceID(faceInfo.tracking_id_);
                parameter.setDetectTime(System.currentTimeMillis());
                parameter.setPreviewWidth(info.width);
                parameter.setPreviewHeight(info.height);
                filterMap.put(faceInfo.tracking_id_, parameter);
            }
        }
        Iterator<Map.Entry<Integer, FaceParameter>> iterator = filterMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, FaceParameter> entry = iterator.next();
            if (!current.contains(entry.getKey())) {
                // A face leaving the frame also clears its user's error flag, so setErrorFace2
                // must be called again if the face comes back.
                errorFaces.remove(entry.getValue().getUserId());
                iterator.remove();
            }
        }
    }

    /** 每帧更新各人脸的姿态、人脸框和预览尺寸，供滤镜读取 */
    public synchronized void applyWarpParams(MMCVInfo info) {
        // Only updates existing entries and never creates any, so buildParams has to have run for
        // a tracking id before its pose is stored.
        if (info == null || info.videoInfo == null || info.videoInfo.facesinfo_ == null) {
            return;
        }
        for (SingleFaceInfo faceInfo : info.videoInfo.facesinfo_) {
            FaceParameter parameter = filterMap.get(faceInfo.tracking_id_);
            if (parameter == null) {
                continue;
            }
            parameter.setEulerAngles(faceInfo.euler_angles_);
            parameter.setFaceBoundArray(faceInfo.face_rect_);
            // Error faces keep the preview size given by setPreviewWidth2 and setPreviewHeight2
            // instead of the frame's size.
            if (!errorFaces.contains(parameter.getUserId())) {
                parameter.setPreviewWidth(info.width);
                parameter.setPreviewHeight(info.height);
            }
        }
    }

    /**
     * 识别出用户后补全该跟踪 id 的人脸：用户、配置（取景框颜色）和特征。
     * isNew 表示首次见到这个用户。同一用户换了跟踪 id 时，旧的条目被替换。
     */
    public synchronized void updateFilterMap(UserBean userBean, FaceConfigBean configBean, SingleFaceInfo faceInfo,
                                             boolean isNew, float[] data1k, byte[] data10k) {
        // First removes any other tracking id already carrying this user, so a face that was
        // re-tracked keeps one entry. userBean.user_id must not be null, because equals is called
        // on it.
        int trackingId = faceInfo.tracking_id_;
        Iterator<Map.Entry<Integer, FaceParameter>> iterator = filterMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, FaceParameter> entry = iterator.next();
            if (entry.getKey() != trackingId && userBean.user_id.equals(entry.getValue().getUserId())) {
                iterator.remove();
            }
        }
        FaceParameter parameter = filterMap.get(trackingId);
        // Covers a face recognised before buildParams made its placeholder. Such an entry gets no
        // preview size here.
        if (parameter == null) {
            parameter = new FaceParameter();
            parameter.setFaceID(trackingId);
            parameter.setDetectTime(System.currentTimeMillis());
            filterMap.put(trackingId, parameter);
        }
        // the face's saved style (saveFaceConfig) comes back with its row, also onto the placeholder
        // that buildParams made for the face before it was recognised
        if (!parameter.isFaceDetectComplete() && configBean != null && !TextUtils.isEmpty(configBean.beauty)) {
            // Applied only while the entry is not yet complete, so repeated recognitions of the
            // same face do not overwrite edits made after the first one.
            parameter.setXCameraWarpLevelParams(new Gson().fromJson(configBean.beauty, FaceBeautyParams.class));
            parameter.setMakeUp(new Gson().fromJson(configBean.makeup, MakeUp.class));
            setStyle(parameter, configBean.styleId);
            putStyleProgress(userBean.user_id, configBean.styleId, configBean.styleProgress);
        }
        parameter.setUserId(userBean.user_id);
        // A negative age leaves any age already stored unchanged.
        if (userBean.age >= 0) {
            parameter.setAge(userBean.age);
        }
        parameter.setGender(userBean.gender);
        if (configBean != null && !TextUtils.isEmpty(configBean.finder_color)) {
            parameter.setFinderColor(configBean.finder_color);
        }
        parameter.setEulerAngles(faceInfo.euler_angles_);
        parameter.setFaceBoundArray(faceInfo.face_rect_);
        if (data10k != null) {
            parameter.setData10k(data10k);
        }
        if (isNew) {
            parameter.setCreateTime(System.currentTimeMillis()); // the user is created now (the label window counts from here)
        }
        // Both first-detect flags follow isNew on every call, so a later call with isNew false
        // clears them.
        parameter.setFirstDetect(isNew);
        parameter.setApplicationFirstDetect(isNew);
        // Set last, after the user and features are in place, so getFaceDetectCompleteParameters
        // never returns a face without its user id.
        parameter.setFaceDetectComplete(true);
    }

    /**
     * An unknown tracking id is ignored.
     */
    public synchronized void updateFacePoint(int trackingId, PointF topLeft, PointF topRight, PointF bottomLeft, PointF bottomRight) {
        FaceParameter parameter = filterMap.get(trackingId);
        if (parameter != null) {
            parameter.setFacePoint(topLeft, topRight, bottomLeft, bottomRight);
        }
    }

    /** 人脸离开画面时把人脸框收回原点 */
    public synchronized void resetFacePoint(String userId) {
        FaceParameter parameter = getFaceParameterFromMap(userId);
        if (parameter != null) {
            PointF zero = new PointF();
            // One PointF at (0, 0) is passed for all four corners.
            parameter.setFacePoint(zero, zero, zero, zero);
        }
    }

    // ---- 风格、妆容 ----

    /** 该用户在这个风格上的强度 0..1，未调整过时为 0.5 */
    public synchronized float getStyleProgress(String userId, String styleId) {
        // Falls back to 0.5 both when the user has no map yet and when the style was never set for
        // that user.
        Map<String, Float> map = styleProgress.get(userId);
        Float progress = map == null ? null : map.get(styleId);
        return progress == null ? DEFAULT_STYLE_PROGRESS : progress;
    }

    /** 肤质分析结果写进该用户的人脸参数 */
    public synchronized void saveSkinQuality(String userId, float value) {
        // Does nothing when the user is not in the cache, so a result that arrives before
        // recognition is lost.
        FaceParameter parameter = getFaceParameterFromMap(userId);
        if (parameter != null) {
            parameter.setSkinQuality(value);
        }
    }

    /** 眼神光图层：资源目录 path 下名为 name 的预设，强度 value（0..1） */
    public MakeupLayer createEyeSparkleLayer(String id, String path, String name, float value) {
        // Builds a detached layer without touching any state, which is why it takes no lock.
        MakeupLayer layer = new MakeupLayer();
        layer.setId(id);
        layer.setPath(path);
        layer.setName(name);
        layer.setIntensity(value);
        return layer;
    }

    /** 把眼神光图层放进该用户的妆容（瞳孔图层位） */
    public static void changeEyeSparkleFor(FilterConfigHelper helper, String userId, MakeupLayer layer) {
        // Static, so it takes the helper's monitor explicitly; the lookup and the put happen as
        // one step. An existing pupil layer is replaced.
        synchronized (helper) {
            FaceParameter parameter = helper.getFaceParameterFromMap(userId);
            if (parameter != null) {
                parameter.getMakeUp().getLayers().put(MakeupLayerKeys.INSTANCE.pupilKey(), layer);
            }
        }
    }

    /** 风格强度 0..1，同 getStyleProgress */
    public float getFilterIntensity(String userId, String styleId) {
        return getStyleProgress(userId, styleId);
    }

    public synchronized int getStyle2(String userId) {
        FaceParameter parameter = getFaceParameterFromMap(userId);
        // A user not in the cache reads as the original style.
        return parameter == null ? BeautyStyleIds.originalStyle : parameter.getStyle();
    }

    public synchronized boolean isStyleApplied(String userId) {
        FaceParameter parameter = getFaceParameterFromMap(userId);
        return parameter != null && !TextUtils.isEmpty(parameter.getStyleId());
    }

    /** 给人脸换风格：记下风格和强度，把风格的美型参数按强度写进美颜参数 */
    public synchronized void changeStyle(String userId, String styleId, int styleVersion, StyleInfoBean styleInfo, float progress) {
        // Order: the style id and its number, then the strength, then the style's face adjustments
        // scaled by that strength into the live beauty params.
        FaceParameter parameter = getFaceParameterFromMap(userId);
        if (parameter == null) {
            return;
        }
        setStyle(parameter, styleId);
        putStyleProgress(userId, styleId, progress);
        applyFaceAdjustments(parameter.getXCameraWarpLevelParams(), styleInfo, progress);
    }

    /** 选中的风格读完后：按该人脸在这个风格上的强度应用它，并给人脸上风格的妆容 */
    public void changeProgress(String userId, BeautyNetBean bean, StyleInfoBean styleInfo, float progress) {
        // applyStyle takes the lock itself. makeupKeyOf reads manifests from disk outside the
        // lock, and the lock is held only for each put. Layers whose identifier matches no makeup
        // are skipped. Two configurations resolving to the same key leave the later one.
        applyStyle(userId, bean, styleInfo, progress);
        FaceParameter parameter = getFaceParameterFromMap(userId);
        if (parameter == null || styleInfo == null || styleInfo.getMakeup() == null || styleInfo.getMakeup().getLayerConfigurations() == null) {
            return;
        }
        for (StyleInfoBean.MakeupBean.LayerConfigurationsBean config : styleInfo.getMakeup().getLayerConfigurations()) {
            String key = makeupKeyOf(config.getLayerIdentifier());
            if (key != null) {
                synchronized (this) {
                    // The stored layer's id is the layer identifier and its name is the makeup
                    // key; its intensity comes straight from the configuration, not scaled by
                    // progress.
                    parameter.getMakeUp().getLayers().put(key, applyStyleValue(config.getLayerIdentifier(), key, 0, (float) config.getIntensity()));
                }
            }
        }
    }

    /** 拖动风格强度条 */
    public synchronized void changeProgress(String userId, String styleId, StyleInfoBean styleInfo, float progress) {
        // The strength is always remembered. The params are rewritten only when styleId is the
        // face's current style, so dragging another style's bar only takes effect once that style
        // is selected.
        putStyleProgress(userId, styleId, progress);
        FaceParameter parameter = getFaceParameterFromMap(userId);
        if (parameter != null && styleId != null && styleId.equals(parameter.getStyleId())) {
            applyFaceAdjustments(parameter.getXCameraWarpLevelParams(), styleInfo, progress);
        }
    }

    /** 选中一个风格并按强度应用 */
    public synchronized void applyStyle(String userId, BeautyNetBean bean, StyleInfoBean styleInfo, float progress) {
        FaceParameter parameter = getFaceParameterFromMap(userId);
        if (parameter == null) {
            return;
        }
        // bean must not be null, because its id and name are read without a check.
        setStyle(parameter, bean.getId());
        parameter.setStyleName(bean.getStyleName());
        putStyleProgress(userId, bean.getId(), progress);
        applyFaceAdjustments(parameter.getXCameraWarpLevelParams(), styleInfo, progress);
    }

    /** 把人脸当前的风格记为下次默认的风格 */
    public synchronized void saveStyle(String userId) {
        FaceParameter parameter = getFaceParameterFromMap(userId);
        if (parameter == null || TextUtils.isEmpty(parameter.getStyleId())) {
            return;
        }
        // Written under one app-wide key, so the last face saved decides the default for everyone.
        UserPreference.setString(AppConfig.styleIdTag, parameter.getStyleId());
    }

    /** The face's style: its id and the list's number for it. */
    private static void setStyle(FaceParameter parameter, String styleId) {
        parameter.setStyleId(styleId);
        // Keeps the id and the mapped style number in step. Every style change above goes through
        // here.
        parameter.setStyle(BeautyStyleMapper.INSTANCE.getStyle(styleId));
    }

    /**
     * Not synchronized itself; every caller in this class holds the instance lock when calling it.
     */
    private void putStyleProgress(String userId, String styleId, float progress) {
        Map<String, Float> map = styleProgress.get(userId);
        if (map == null) {
            map = new HashMap<>();
            styleProgress.put(userId, map);
        }
        map.put(styleId, progress);
    }

    private static void applyFaceAdjustments(FaceBeautyParams params, StyleInfoBean styleInfo, float progress) {
        // A missing style or missing adjustments leave the params as they are.
        if (styleInfo == null || styleInfo.getFaceAdjustments() == null) {
            return;
        }
        StyleInfoBean.FaceAdjustmentsBean a = styleInfo.getFaceAdjustments();
        // Each of these 18 values is the style's value times progress. Example: thin face 0.6 at
        // progress 0.5 gives 0.3, and progress 0 zeroes all 18. Eyelids, eyes area, skin and teeth
        // are not touched.
        params.mm_thin_face_ = (float) a.getThinFace() * progress;
        params.eye_size_ = (float) a.getEyeSize() * progress;
        params.chin_length_ = (float) a.getChinLength() * progress;
        params.lip_size_ = (float) a.getMouthSize() * progress;
        params.nose_tip_size_ = (float) a.getNoseTipSize() * progress;
        params.eye_distance_ = (float) a.getEyeDistance() * progress;
        params.lip_thickness_ = (float) a.getLipThickness() * progress;
        params.brows_thickness_ = (float) a.getEyebrowThickness() * progress;
        params.short_face_ = (float) a.getShortenFace() * progress;
        params.nose_lift_ = (float) a.getNoseLift() * progress;
        params.face_width_ = (float) a.getFaceWidth() * progress;
        params.forehead_ud_ = (float) a.getForehead() * progress;
        params.chin_width_ = (float) a.getJawWidth() * progress;
        params.nose_width_ = (float) a.getNoseWidth() * progress;
        params.eye_tilt_ratio_ = (float) a.getEyeTilt() * progress;
        params.nose_ridge_width_ = (float) a.getNoseRidgeWidth() * progress;
        params.nose_size_ = (float) a.getNoseSize() * progress;
        params.setEyeHeight((float) a.getEyeHeight() * progress);
    }

    // ---- 美颜 ----

    /** 美颜项（美颜面板的 id）当前值，0..100 */
    public synchronized float getBeautyValue(String beautyId, String userId) {
        FaceParameter parameter = getFaceParameterFromMap(userId);
        if (parameter == null) {
            return 0f;
        }
        // Stored values are 0..1 and shown as 0..100, so 0.35 reads as 35. An unknown id reads as
        // 0.
        return readBeauty(parameter.getXCameraWarpLevelParams(), beautyId) * 100;
    }

    public void changeBeautyParams(String beautyId, String userId, int progress) {
        // Edits through this overload always count as the user's own.
        changeBeautyParams(beautyId, userId, progress, true);
    }

    /** 改一项美颜；byUser 为 true 时记为用户自定义、待保存 */
    public synchronized void changeBeautyParams(String beautyId, String userId, int progress, boolean byUser) {
        FaceParameter parameter = getFaceParameterFromMap(userId);
        if (parameter == null) {
            return;
        }
        FaceBeautyParams params = parameter.getXCameraWarpLevelParams();
        // Only the first edit since the last save or cancel takes a snapshot, so
        // clearParamsChanged returns to the values from before the whole series of edits.
        if (!savedBeauty.containsKey(userId)) {
            savedBeauty.put(userId, params.clone());
        }
        // 35 becomes 0.35. An unknown id changes nothing and sets no flag, although a snapshot may
        // already have been taken above.
        if (writeBeauty(params, beautyId, progress / 100f) && byUser) {
            customChanged.add(userId);
        }
    }

    public synchronized boolean isBeautyChanged(String userId) {
        FaceParameter parameter = getFaceParameterFromMap(userId);
        return parameter != null && parameter.getXCameraWarpLevelParams().isChanged();
    }

    /**
     * isBeautyAdjusted, hasCustomItem and isCustomParamsChanged all read the same customChanged
     * set.
     */
    public synchronized boolean isBeautyAdjusted(String userId) {
        return customChanged.contains(userId);
    }

    /** 用户改过美颜时风格列表多出“自定义”一项 */
    public synchronized boolean hasCustomItem(String userId) {
        return customChanged.contains(userId);
    }

    public synchronized boolean isCustomParamsChanged(String userId) {
        return customChanged.contains(userId);
    }

    /** 取消未保存的修改：美颜参数还原到上次保存时 */
    public synchronized void clearParamsChanged(String userId) {
        FaceParameter parameter = getFaceParameterFromMap(userId);
        // The snapshot object itself becomes the live params, and the next edit snapshots anew.
        // Without a snapshot the params stay as they are; the flag is cleared either way. Makeup
        // layers are not restored.
        FaceBeautyParams saved = savedBeauty.remove(userId);
        if (parameter != null && saved != null) {
            parameter.setXCameraWarpLevelParams(saved);
        }
        customChanged.remove(userId);
    }

    /** 美颜和妆容清零 */
    public synchronized void reset2(String userId) {
        FaceParameter parameter = getFaceParameterFromMap(userId);
        if (parameter == null) {
            return;
        }
        // Marks the user custom but takes no snapshot, so a later clearParamsChanged can restore
        // beauty only if an earlier changeBeautyParams made one.
        parameter.getXCameraWarpLevelParams().reset();
        parameter.getMakeUp().getLayers().clear();
        customChanged.add(userId);
    }

    /** 保存该人脸的美颜和妆容到人脸配置表 */
    public synchronized void saveFaceConfig(String userId) {
        FaceParameter parameter = getFaceParameterFromMap(userId);
        if (parameter == null) {
            return;
        }
        DBHelperFactory.FaceConfigHelper table = DBHelperFactory.Companion.getFaceConfigTable();
        // A new row takes the face's current finder color. An existing row keeps the finder color
        // it already has.
        FaceConfigBean bean = table.getFaceConfigById(userId);
        if (bean == null) {
            bean = new FaceConfigBean();
            bean.userid = userId;
            bean.finder_color = parameter.getFinderColor();
        }
        if (customChanged.contains(userId)) { // a fine-tuned look is the face's custom style, not the preset it started from
            // With this switch, the style progress saved below is looked up under the custom id,
            // which reads 0.5 unless a strength was ever stored for it.
            setStyle(parameter, BeautyStyleMapper.INSTANCE.getCUSTOM());
        }
        Gson gson = new Gson();
        // quotes escaped as the other writers do: the table reads rows back by building JSON text
        bean.beauty = gson.toJson(parameter.getXCameraWarpLevelParams()).replace("\"", "\\\"");
        bean.makeup = gson.toJson(parameter.getMakeUp()).replace("\"", "\\\"");
        bean.styleId = parameter.getStyleId();
        bean.styleProgress = getStyleProgress(userId, parameter.getStyleId());
        table.insertOrUpdate(bean);
        // The fresh snapshot makes a later cancel return to the values just saved.
        savedBeauty.put(userId, parameter.getXCameraWarpLevelParams().clone());
        customChanged.remove(userId);
    }

    /**
     * readBeauty and writeBeauty must list the same 20 keys. A key added to only one of them would
     * either read 0 or fail to write.
     */
    private static float readBeauty(FaceBeautyParams p, String key) {
        if (key == null) {
            return 0f;
        }
        switch (key) {
            case "thinFace": return p.mm_thin_face_;
            case "eyeSize": return p.eye_size_;
            case "chinLength": return p.chin_length_;
            case "chinWidth": return p.chin_width_;
            case "shortFace": return p.short_face_;
            case "forehead": return p.forehead_ud_;
            case "eyeDistance": return p.eye_distance_;
            case "eyeTiltRatio": return p.eye_tilt_ratio_;
            case "eyeLids": return p.getEye_lids();
            case "eyesArea": return p.getEyesAreaAmount();
            case "noseLift": return p.nose_lift_;
            case "noseSize": return p.nose_size_;
            case "noseWidth": return p.nose_width_;
            case "noseRidgeWidth": return p.nose_ridge_width_;
            case "noseTipSize": return p.nose_tip_size_;
            case "lipSize": return p.lip_size_;
            case "lipThickness": return p.lip_thickness_;
            case "skinSmooth": return p.getSkin_smooth();
            case "skinWhitening": return p.getSkin_whitening();
            case "teethWhiten": return p.getTeeth_whiten();
            default: return 0f;
        }
    }

    /** 写一项美颜，未知的 id 返回 false */
    private static boolean writeBeauty(FaceBeautyParams p, String key, float v) {
        // The return value tells changeBeautyParams whether to mark the edit as the user's.
        if (key == null) {
            return false;
        }
        switch (key) {
            case "thinFace": p.mm_thin_face_ = v; return true;
            case "eyeSize": p.eye_size_ = v; return true;
            case "chinLength": p.chin_length_ = v; return true;
            case "chinWidth": p.chin_width_ = v; return true;
            case "shortFace": p.short_face_ = v; return true;
            case "forehead": p.forehead_ud_ = v; return true;
            case "eyeDistance": p.eye_distance_ = v; return true;
            case "eyeTiltRatio": p.eye_tilt_ratio_ = v; return true;
            case "eyeLids": p.setEye_lids(v); return true;
            case "eyesArea": p.setEyesAreaAmount(v); return true;
            case "noseLift": p.nose_lift_ = v; return true;
            case "noseSize": p.nose_size_ = v; return true;
            case "noseWidth": p.nose_width_ = v; return true;
            case "noseRidgeWidth": p.nose_ridge_width_ = v; return true;
            case "noseTipSize": p.nose_tip_size_ = v; return true;
            case "lipSize": p.lip_size_ = v; return true;
            case "lipThickness": p.lip_thickness_ = v; return true;
            case "skinSmooth": p.setSkin_smooth(v); return true;
            case "skinWhitening": p.setSkin_whitening(v); return true;
            case "teethWhiten": p.setTeeth_whiten(v); return true;
            default: return false;
        }
    }

    // ---- 妆容 ----

    /** 该人脸某一妆容位的图层；没有时给一个强度为 0 的空图层 */
    public synchronized MakeupLayer getMakeupLayer(String key, String userId) {
        FaceParameter parameter = getFaceParameterFromMap(userId);
        // The fallback layer is new and not stored, so writing to it does not change the face.
        MakeupLayer layer = parameter == null || key == null ? null : parameter.getMakeUp().getLayers().get(key);
        return layer == null ? new MakeupLayer() : layer;
    }

    /** 换妆容位的图层；layer 为 null 时去掉这一位 */
    public synchronized void changeMakeUp(String key, String userId, MakeupLayer layer) {
        // An unknown user or a null key changes nothing and sets no custom flag. Removing a layer
        // does set the flag.
        FaceParameter parameter = getFaceParameterFromMap(userId);
        if (parameter == null || key == null) {
            return;
        }
        if (layer == null) {
            parameter.getMakeUp().getLayers().remove(key);
        } else {
            parameter.getMakeUp().getLayers().put(key, layer);
        }
        customChanged.add(userId);
    }

    public void setMakeupLayer(String key, String userId, MakeupLayer layer) {
        // Same as changeMakeUp, including the custom flag.
        changeMakeUp(key, userId, layer);
    }

    public synchronized void removeAllMakeUp(String userId) {
        // Unlike reset2 and changeMakeUp, this does not mark the user custom.
        FaceParameter parameter = getFaceParameterFromMap(userId);
        if (parameter != null) {
            parameter.getMakeUp().getLayers().clear();
        }
    }

    public synchronized boolean hasMakeUp(String userId) {
        FaceParameter parameter = getFaceParameterFromMap(userId);
        return parameter != null && !parameter.getMakeUp().getLayers().isEmpty();
    }

    /** 当前选中人脸已上的妆容图层 */
    public synchronized List<MakeupLayer> getAppliedLayers() {
        // With no selection, the empty id makes the lookup return null and the result is an empty
        // list. Otherwise the list is a copy.
        FaceParameter parameter = getFaceParameterFromMap(currentSelectedID);
        return parameter == null ? new ArrayList<MakeupLayer>() : new ArrayList<>(parameter.getMakeUp().getLayers().values());
    }

    /** 妆容面板点选的图层：资源 id、名称，强度 value（0..1） */
    public MakeupLayer applyStyleValue(String id, String name, int valueIndex, float value) {
        // Builds a detached layer with no path set, unlike createEyeSparkleLayer.
        MakeupLayer layer = new MakeupLayer();
        layer.setId(id);
        layer.setName(name);
        layer.setIntensity(value);
        return layer;
    }

    /** 列出这个图层的妆容（makeup/<妆容 id>/<版本>/manifest.json）的 id，即图层在人脸妆容里的 key；没有时为 null */
    private static String makeupKeyOf(String layerId) {
        Context context = MoliveKit.getAppContext();
        String type = MediaConstants.INSTANCE.getMakeupModelKey();
        // A missing makeup directory makes listFiles return null, which is treated as empty and
        // ends in null. Each call reads the manifests from disk.
        File[] dirs = new File(FileUtils.getFileDirectory(context), type).listFiles();
        for (File dir : dirs == null ? new File[0] : dirs) {
            File version = StoragePaths.getResourceFile(context, type, dir.getName());
            File manifest = version == null ? null : new File(version, "manifest.json");
            if (manifest == null || !manifest.exists()) {
                continue;
            }
            for (DetailManifestBean.ItemBean item : JsonUtils.readJsonFile(manifest.getPath(), DetailManifestBean.class).getList()) {
                // The first item in directory listing order whose layers contain the id decides
                // the key.
                if (item.getLayers().contains(layerId)) {
                    return dir.getName();
                }
            }
        }
        return null;
    }

    // ---- 识别失败的人脸 ----

    public synchronized void setPreviewWidth2(String userId, int width) {
        // These sizes stick for error faces, because applyWarpParams skips users in the error set.
        FaceParameter parameter = getFaceParameterFromMap(userId);
        if (parameter != null) {
            parameter.setPreviewWidth(width);
        }
    }

    public synchronized void setPreviewHeight2(String userId, int height) {
        FaceParameter parameter = getFaceParameterFromMap(userId);
        if (parameter != null) {
            parameter.setPreviewHeight(height);
        }
    }

    public synchronized void setErrorFace2(String userId) {
        // The flag lasts until the face leaves the frame in buildParams or clearCacheFilterMap
        // runs.
        errorFaces.add(userId);
    }

    public synchronized boolean hasErrorFace() {
        return !errorFaces.isEmpty();
    }

    public synchronized boolean hasErrorFace(String userId) {
        return errorFaces.contains(userId);
    }

    // ---- 人脸是否可用于识别 ----

    /** 人脸框太小（不足画面短边的 1/8）或偏转太大（超过 30°）时不做识别 */
    public boolean isFaceInvalid(int height, int width, SingleFaceInfo faceInfo, boolean strict) {
        // Here strict only tightens the angle, from 30° to 20°. The size ratio stays at 1/8.
        return isFaceInvalid(height, width, faceInfo, strict ? 20f : 30f, 8f);
    }

    /** 严格模式：允许的偏转更小（20°），人脸框须占短边的 1/6 */
    public boolean isFaceInvalidWithStrict(int height, int width, SingleFaceInfo faceInfo, boolean strict) {
        return isFaceInvalid(height, width, faceInfo, strict ? 20f : 30f, strict ? 6f : 8f);
    }

    /**
     * Example: with a 1080×1920 preview the short side is 1080, so the smaller of rect[2] and
     * rect[3] must reach 135 at ratio 8, or 180 at ratio 6. Only the first two Euler angles are
     * checked, so angles (10, -35, 50) fail at 30° because of -35. A missing or short rect skips
     * the size test, and null angles skip the angle test.
     */
    private boolean isFaceInvalid(int height, int width, SingleFaceInfo faceInfo, float maxAngle, float minRatio) {
        if (faceInfo == null) {
            return true;
        }
        float[] rect = faceInfo.face_rect_;
        if (rect != null && rect.length >= 4) {
            float shortSide = Math.min(width, height);
            if (Math.min(rect[2], rect[3]) < shortSide / minRatio) {
                return true;
            }
        }
        float[] angles = faceInfo.euler_angles_;
        if (angles != null) {
            for (int i = 0; i < Math.min(angles.length, 2); i++) {
                if (Math.abs(angles[i]) > maxAngle) {
                    return true;
                }
            }
        }
        return false;
    }
}
