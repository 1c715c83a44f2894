/*
 * Comparator that orders fetched resource entries by ascending index, for ResourceEffectLoader.
 */
package com.talvetra.camerax.gui.view.adapter

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import java.util.Comparator

object ResourceIndexComparator : Comparator<ResourceGetBean.DataBean.ListBean> {
    override fun compare(data1: ResourceGetBean.DataBean.ListBean, data2: ResourceGetBean.DataBean.ListBean): Int {
        // A null index on the first entry makes !! throw NullPointerException.
        return data1.index?.compareTo(data2.index)!!
    }
}
