// Stand-in for Room TableInfo.Column: compared by name, type, not-null and primary-key position.
package com.dalmeria.cattorrent.schema;

import java.util.Objects;

public class ColumnInfo {
    public final int primaryKeyPosition;
    public final int createdFrom;
    public final String name;
    public final String type;
    public final String defaultValue;
    public final boolean notNull;

    public ColumnInfo(int primaryKeyPosition, int createdFrom, String name, String type, String defaultValue,
            boolean notNull) {
        this.primaryKeyPosition = primaryKeyPosition;
        this.createdFrom = createdFrom;
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        this.notNull = notNull;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ColumnInfo)) {
            return false;
        }
        ColumnInfo other = (ColumnInfo) o;
        // Compares the raw type text ignoring case and skips defaultValue in this stub. Room
        // compares type affinity, so INT and INTEGER match there, and it checks defaults according
        // to createdFrom.
        return primaryKeyPosition == other.primaryKeyPosition && notNull == other.notNull
                && name.equals(other.name) && type.equalsIgnoreCase(other.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, type.toUpperCase(), notNull, primaryKeyPosition);
    }

    @Override
    public String toString() {
        return "Column{name='" + name + "', type='" + type + "', notNull=" + notNull + ", primaryKeyPosition="
                + primaryKeyPosition + "}";
    }
}
