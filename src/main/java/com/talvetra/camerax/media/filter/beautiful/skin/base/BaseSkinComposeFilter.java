/*
 * Abstract contract for skin smoothing groups: subclasses take per-face parameters, capture mode
 * and a smoothing resource path, and receive detection info through FaceDetectInterface.
 */
package com.talvetra.camerax.media.filter.beautiful.skin.base;

import com.core.glcore.cv.FaceDetectInterface;
import com.talvetra.camerax.media.entity.FaceParameter;

import java.util.Collection;

import project.android.imageprocessing.filter.GroupFilter;

/**
 * 磨皮组合滤镜：按每张脸的参数磨皮，磨皮素材目录可换，拍照时可换更精细的处理。
 * SkinChooseFilter 按磨皮类型选其中一种。
 */
public abstract class BaseSkinComposeFilter extends GroupFilter implements FaceDetectInterface {

    public abstract void setFaceParameter(Collection<FaceParameter> multiFace);

    public abstract void setIsCapturing(boolean isCapturing);

    public abstract void setSmoothingPath(String path);
}
