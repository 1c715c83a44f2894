package com.talvetra.camerax.media.effect;

import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Base64;

import com.core.glcore.cv.MMCVInfo;
import com.momocv.SingleFaceInfo;
import com.talvetra.camerax.gui.db.FaceConfigBean;
import com.talvetra.camerax.gui.db.UserBean;
import com.talvetra.camerax.media.MakeupLayerKeys;
import com.talvetra.camerax.media.entity.FaceParameter;
import com.talvetra.camerax.media.entity.MakeupLayer;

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

    private FilterConfigHelper() {
    }

    // ---- 人脸缓存 ----

    /** 当前缓存的全部人脸（副本，可在其他线程遍历） */
    public synchronized List<FaceParameter> getFaceParameters() {
        return new ArrayList<>(filterMap.values());
    }

    /** 已识别出用户（1k、10k 特征齐全或出错后补齐）的人脸 */
    public synchronized List<FaceParameter> getFaceDetectCompleteParameters() {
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

    public synchronized void clearCacheFilterMap() {
        filterMap.clear();
        errorFaces.clear();
    }

    /**
     * 人脸数变化时调用：为新的跟踪 id 建未完成的占位参数，去掉已离开画面的人脸。
     */
    public synchronized void buildParams(MMCVInfo info) {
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
                errorFaces.remove(entry.getValue().getUserId());
                iterator.remove();
            }
        }
    }

    /** 每帧更新各人脸的姿态、人脸框和预览尺寸，供滤镜读取 */
    public synchronized void applyWarpParams(MMCVInfo info) {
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
        int trackingId = faceInfo.tracking_id_;
        Iterator<Map.Entry<Integer, FaceParameter>> iterator = filterMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, FaceParameter> entry = iterator.next();
            if (entry.getKey() != trackingId && userBean.user_id.equals(entry.getValue().getUserId())) {
                iterator.remove();
            }
        }
        FaceParameter parameter = filterMap.get(trackingId);
        if (parameter == null) {
            parameter = new FaceParameter();
            parameter.setFaceID(trackingId);
            parameter.setDetectTime(System.currentTimeMillis());
            filterMap.put(trackingId, parameter);
        }
        parameter.setUserId(userBean.user_id);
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
            parameter.setData10k(Base64.encodeToString(data10k, Base64.NO_WRAP));
        }
        parameter.setFirstDetect(isNew);
        parameter.setApplicationFirstDetect(isNew);
        parameter.setShowAnim(isNew);
        parameter.setFaceDetectComplete(true);
    }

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
            parameter.setFacePoint(zero, zero, zero, zero);
        }
    }

    // ---- 风格、妆容 ----

    /** 该用户在这个风格上的强度 0..1，未调整过时为 0.5 */
    public synchronized float getStyleProgress(String userId, String styleId) {
        Map<String, Float> map = styleProgress.get(userId);
        Float progress = map == null ? null : map.get(styleId);
        return progress == null ? DEFAULT_STYLE_PROGRESS : progress;
    }

    /** 肤质分析结果写进该用户的人脸参数 */
    public synchronized void saveSkinQuality(String userId, float value) {
        FaceParameter parameter = getFaceParameterFromMap(userId);
        if (parameter != null) {
            parameter.setSkinQuality(value);
        }
    }

    /** 眼神光图层：资源目录 path 下名为 name 的预设，强度 value（0..1） */
    public MakeupLayer createEyeSparkleLayer(String id, String path, String name, float value) {
        MakeupLayer layer = new MakeupLayer();
        layer.setId(id);
        layer.setPath(path);
        layer.setName(name);
        layer.setIntensity(value);
        return layer;
    }

    /** 把眼神光图层放进该用户的妆容（瞳孔图层位） */
    public static void changeEyeSparkleFor(FilterConfigHelper helper, String userId, MakeupLayer layer) {
        synchronized (helper) {
            FaceParameter parameter = helper.getFaceParameterFromMap(userId);
            if (parameter != null) {
                parameter.getMakeUp().getLayers().put(MakeupLayerKeys.INSTANCE.pupilKey(), layer);
            }
        }
    }

    // ---- 识别失败的人脸 ----

    public synchronized void setPreviewWidth2(String userId, int width) {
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
        return isFaceInvalid(height, width, faceInfo, strict ? 20f : 30f, 8f);
    }

    /** 严格模式：允许的偏转更小（20°），人脸框须占短边的 1/6 */
    public boolean isFaceInvalidWithStrict(int height, int width, SingleFaceInfo faceInfo, boolean strict) {
        return isFaceInvalid(height, width, faceInfo, strict ? 20f : 30f, strict ? 6f : 8f);
    }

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
