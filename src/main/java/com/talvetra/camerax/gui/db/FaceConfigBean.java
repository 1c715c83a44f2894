package com.talvetra.camerax.gui.db;

import com.talvetra.foundation.db.DBColumn;
import com.talvetra.foundation.db.DBTable;
import com.talvetra.foundation.db.DBType;

/**
 * The beauty style saved for one user: the finder colour of the face frame, the detection score,
 * and the beauty and makeup settings as JSON.
 */
@DBTable(tableName = "FaceConfigBean")
public class FaceConfigBean {

    @DBColumn(primary = true, notNull = true)
    public String userid = "";

    @DBColumn
    public String finder_color = "";

    @DBColumn(type = DBType.NUMERIC)
    public float score = 0f;

    @DBColumn
    public String beauty = "";

    @DBColumn
    public String makeup = "";

    @DBColumn
    public String styleId = "";

    @DBColumn(type = DBType.INTEGER)
    public int styleVersion = -1;

    @DBColumn(type = DBType.NUMERIC)
    public float styleProgress = 0.5f;
}
