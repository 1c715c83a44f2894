package com.talvetra.camerax.gui.db;

import com.talvetra.foundation.db.DBColumn;
import com.talvetra.foundation.db.DBTable;
import com.talvetra.foundation.db.DBType;

/**
 * A person recognised on this device. user_index is the row key, so one user_id may appear in
 * several rows (UpdateDatabaseService keeps the first).
 */
@DBTable(tableName = "UserBean")
public class UserBean {

    @DBColumn(primary = true, notNull = true)
    public String user_index = "";

    @DBColumn
    public String user_id = "";

    @DBColumn(type = DBType.INTEGER)
    public int age = -1;

    @DBColumn(type = DBType.INTEGER)
    public int gender = 0;
}
