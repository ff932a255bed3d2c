/* Stand-in for xUtils 2 (not served by any registry): one SQL condition with a bound value. */
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
    private final String columnName;
    private final String op;
    private final Object value;

    private WhereBuilder(String columnName, String op, Object value) {
        this.columnName = columnName;
        this.op = op;
        this.value = value;
    }

    /** Condition "columnName op ?", e.g. b("parent", "=", code). */
    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder(columnName, op, value);
    }

    /** The SQL text with a ? placeholder, e.g. {@code "parent" = ?}; a null value gives IS (NOT) NULL. */
    public String getWhereClause() {
        if (value == null)
            return "\"" + columnName + "\" " + ("=".equals(op) ? "IS NULL" : "IS NOT NULL");
        return "\"" + columnName + "\" " + op + " ?";
    }

    /** The value bound to the placeholder; none for a null value. */
    public Object[] getWhereArgs() {
        return value == null ? new Object[0] : new Object[] { value };
    }
}
