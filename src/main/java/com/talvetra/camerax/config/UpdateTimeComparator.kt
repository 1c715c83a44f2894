/*
 * Orders UserFaceInfoBean rows by ascending update_time, so the minimum is the least recently
 * updated row, and equal times compare as 0.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.gui.db.UserFaceInfoBean

object UpdateTimeComparator : Comparator<UserFaceInfoBean> {
    override fun compare(o1: UserFaceInfoBean, o2: UserFaceInfoBean): Int {
        return when {
            o1.update_time < o2.update_time -> -1
            o1.update_time > o2.update_time -> 1
            else -> 0
        }
    }
}
