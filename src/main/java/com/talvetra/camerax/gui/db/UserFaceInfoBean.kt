package com.talvetra.camerax.gui.db

import com.talvetra.foundation.db.DBColumn
import com.talvetra.foundation.db.DBTable
import com.talvetra.foundation.db.DBType

/**
 * One stored face feature of a user (JSON float array in data, 10K features in data10K) with the
 * head pose it was taken at.
 */
@DBTable(tableName = "UserFaceInfoBean")
class UserFaceInfoBean {
    @DBColumn(type = DBType.TEXT, primary = true)
    var user_index: String = ""
    @DBColumn(type = DBType.TEXT, makeIndex = true)
    var user_id: String = ""
    @DBColumn(type = DBType.TEXT)
    var data: String = ""
    @DBColumn(type = DBType.TEXT)
    var data10K: String = ""
    @DBColumn(type = DBType.TEXT)
    var yaw: String = ""
    @DBColumn(type = DBType.TEXT)
    var pitched: String = ""
    @DBColumn(type = DBType.LONG)
    var update_time: Long = 0
}
