// Stand-in for Room TableInfo.ForeignKey.
package com.dalmeria.cattorrent.schema;

import java.util.List;

/**
 * Has no equals in this stub, so foreign keys compare by identity. Room's ForeignKey compares
 * every field.
 */
public class ForeignKeyInfo {
    public final String referenceTable;
    public final String onDelete;
    public final String onUpdate;
    public final List<String> columnNames;
    public final List<String> referenceColumnNames;

    public ForeignKeyInfo(String referenceTable, String onDelete, String onUpdate, List<String> columnNames,
            List<String> referenceColumnNames) {
        this.referenceTable = referenceTable;
        this.onDelete = onDelete;
        this.onUpdate = onUpdate;
        this.columnNames = columnNames;
        this.referenceColumnNames = referenceColumnNames;
    }
}
