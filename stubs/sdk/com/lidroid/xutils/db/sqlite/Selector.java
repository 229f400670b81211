// Working replacement for xUtils 2 (com.lidroid.xutils): a SELECT over an entity's table (where, orderBy).
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {
    private final Class<?> entityType;
    private WhereBuilder where;
    private final List<String> orderBy = new ArrayList<String>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.where = whereBuilder;
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy.add(WhereBuilder.quote(columnName) + (desc ? " DESC" : " ASC"));
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The SQL for the given table name; its parameters come from {@link #getArgs()}. */
    public String toSql(String tableName, int limit) {
        StringBuilder sb = new StringBuilder("SELECT * FROM ").append(WhereBuilder.quote(tableName));
        if (where != null && where.getSql().length() > 0) {
            sb.append(" WHERE ").append(where.getSql());
        }
        if (!orderBy.isEmpty()) {
            sb.append(" ORDER BY ");
            for (int i = 0; i < orderBy.size(); i++) {
                sb.append(i > 0 ? ", " : "").append(orderBy.get(i));
            }
        }
        if (limit > 0) {
            sb.append(" LIMIT ").append(limit);
        }
        return sb.toString();
    }

    public String[] getArgs() {
        return where == null ? new String[0] : where.getArgs().toArray(new String[0]);
    }
}
