/*
 * Comparator that orders local resource entries by ascending index; LocalEffectLoader uses it to
 * sort effects before building beans.
 */
package com.talvetra.camerax.gui.view.adapter

import com.talvetra.camerax.foundation.api.beans.LocalResourceBean
import java.util.Comparator

object IndexComparator : Comparator<LocalResourceBean.ListBean> {
    override fun compare(data1: LocalResourceBean.ListBean, data2: LocalResourceBean.ListBean): Int {
        return data1.index.compareTo(data2.index)
    }
}
