// Stand-in for Room TableInfo.Index.
package com.dalmeria.cattorrent.schema;

import java.util.List;

/**
 * No equals in this stub, unlike Room's Index, which compares name, uniqueness and columns.
 */
public class IndexInfo {
    public final String name;
    public final boolean unique;
    public final List<String> columns;

    public IndexInfo(String name, boolean unique, List<String> columns) {
        this.name = name;
        this.unique = unique;
        this.columns = columns;
    }
}
