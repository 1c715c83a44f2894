/*
 * Appends value to a user's comma-separated face-shape history and saves the user, keeping at most
 * ten entries. Each kept entry is rejoined with a trailing comma before value is added, so "1,2"
 * with value 3 becomes "1,2,3". If no user is found, nothing is written.
 */
package com.talvetra.camerax.media.effect

import android.text.TextUtils
import com.talvetra.camerax.foundation.db.DbHelperFactory

internal class FaceShapeSaveTask(private val id: String?, private val value: Int) : Runnable {
    override fun run() {
        // 获取美型数据
        val user = DbHelperFactory.createHelper().getUser(id!!)
        if (user != null) {
            var str = ""
            var faceshape = user.faceShape
            try {
                var arrays: List<String>
                if (!TextUtils.isEmpty(faceshape)) {
                    arrays = faceshape.split(",")
                    // With 10 or more entries, keeps the last nine. For example, 12
                    // entries keep indices 3 to 11. Appending value then gives ten.
                    if (arrays.size >= 10) {
                        arrays = arrays.subList(arrays.size - 9, arrays.size)
                    }
                    for (s in arrays) {
                        str = str + s + ","
                    }
                }
            } catch (e: Exception) {
                // Any failure here discards the old history, so only value is stored.
                str = ""
            }

            faceshape = str + value
            user.faceShape = faceshape
            DbHelperFactory.createHelper().updateUser(user)
        }
    }
}
