package com.talvetra.camerax.gui.db

import com.talvetra.foundation.db.DBColumn
import com.talvetra.foundation.db.DBTable
import com.talvetra.foundation.db.DBType

/**
 * The saved beauty set-up of one face: finder colour, beauty and makeup JSON, and the detection
 * score.
 */
@DBTable(tableName = "FaceConfigBean")
class FaceConfigBean {
    @DBColumn(type = DBType.TEXT, primary = true)
    var userid: String = ""
    @DBColumn(type = DBType.TEXT)
    var finder_color: String = ""
    @DBColumn(type = DBType.TEXT)
    var beauty: String = ""
    @DBColumn(type = DBType.TEXT)
    var makeup: String = ""
    @DBColumn(type = DBType.NUMERIC)
    var score: Float = 0f
}
