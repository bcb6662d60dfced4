/*
 * Pairs a table code with the name used in timestamp requests and server counts; isPrimary decides
 * whether leftover pages set hasMore.
 */
package com.velmeto.sync;

import cn.com.dalveria.browser.DictCodes;

public final class TableSpec {
    final DataSyncTask owner;
    DictCodes table;
    String tableName;
    boolean isPrimary;

    public TableSpec(DataSyncTask owner, DictCodes table, String tableName, boolean isPrimary) {
        this.owner = owner;
        this.table = table;
        this.tableName = tableName;
        this.isPrimary = isPrimary;
    }
}
