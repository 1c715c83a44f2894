package com.talvetra.camerax.gui.db;

import com.talvetra.foundation.db.DBColumn;
import com.talvetra.foundation.db.DBTable;
import com.talvetra.foundation.db.DBType;

/**
 * One stored face feature of a user: data is the JSON of the 1K feature vector, data10K the
 * Base64 10K feature data, yaw and pitched the head pose it was taken at. Rows not updated for 30 days are aged out.
 */
@DBTable(tableName = "UserFaceInfoBean")
public class UserFaceInfoBean {

    @DBColumn(primary = true, notNull = true)
    public String user_index = "";

    @DBColumn
    public String user_id = "";

    @DBColumn
    public String data = "";

    @DBColumn
    public String data10K = "";

    @DBColumn
    public String yaw = "";

    @DBColumn
    public String pitched = "";

    @DBColumn(type = DBType.LONG)
    public long update_time = 0L;
}
