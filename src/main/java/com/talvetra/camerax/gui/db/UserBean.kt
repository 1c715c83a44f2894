package com.talvetra.camerax.gui.db

import com.talvetra.foundation.db.DBColumn
import com.talvetra.foundation.db.DBTable
import com.talvetra.foundation.db.DBType

/**
 * A person recognised by face: the age and gender momocv estimated at first sight.
 */
@DBTable(tableName = "UserBean")
class UserBean {
    @DBColumn(type = DBType.TEXT, primary = true)
    var user_id: String = ""
    @DBColumn(type = DBType.TEXT)
    var user_index: String = ""
    @DBColumn(type = DBType.INTEGER)
    var age: Int = 0
    @DBColumn(type = DBType.INTEGER)
    var gender: Int = 0
}
