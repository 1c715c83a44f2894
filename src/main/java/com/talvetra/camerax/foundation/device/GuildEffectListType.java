/*
 * A TypeToken subclass that captures List<GuildEffectBean>, so Gson can deserialize that generic
 * list.
 */
package com.talvetra.camerax.foundation.device;

import com.google.gson.reflect.TypeToken;
import com.talvetra.camerax.foundation.api.beans.GuildEffectBean;

import java.util.List;

final class GuildEffectListType extends TypeToken<List<GuildEffectBean>> {
}
