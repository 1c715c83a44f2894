/*
 * Requests the filter type list from the fixed "/effect/filter/type" path and parses it as an
 * EffectFilterEntity.
 */
package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.EffectFilterEntity;

/**
 * 功能描述：获取滤镜类型
 */
public class EffectFilterTypeRequest extends BaseDokiApiRequest<EffectFilterEntity>{
    public EffectFilterTypeRequest() {
        super("/effect/filter/type");
    }

}
