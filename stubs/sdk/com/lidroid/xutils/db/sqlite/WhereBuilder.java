// Working replacement for xUtils 2 (com.lidroid.xutils): a WHERE clause whose values are SQL parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WhereBuilder {
    private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=", "LIKE");

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    private WhereBuilder append(String join, String columnName, String op, Object value) {
        String o = op.trim().toUpperCase();
        if (!OPERATORS.contains(o)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        if (join != null) {
            sql.append(' ').append(join).append(' ');
        }
        if (value == null && (o.equals("=") || o.equals("!=") || o.equals("<>"))) {
            sql.append(quote(columnName)).append(o.equals("=") ? " IS NULL" : " IS NOT NULL");
            return this;
        }
        // Each value becomes a ? placeholder and is collected in args for binding, unlike xUtils,
        // which writes the value into the SQL text itself.
        sql.append(quote(columnName)).append(' ').append(o).append(" ?");
        args.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
        return this;
    }

    static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public String getSql() {
        return sql.toString();
    }

    public List<String> getArgs() {
        return args;
    }
}
