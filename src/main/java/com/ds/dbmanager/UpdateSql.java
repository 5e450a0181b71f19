/*
 * Builds the text of one UPDATE statement: the typed add methods append comma-separated
 * field=value pairs to items, and getSql wraps them with the table and optional condition. String
 * values are quoted with single quotes doubled, while numbers, raw field text and EMPTY_CLOB() go
 * in unquoted. clear empties the pairs but keeps table and where, so the object can be reused for
 * the same target.
 */
package com.ds.dbmanager;

import com.ds.common.util.Convert;

public class UpdateSql {

	private String table = "";
	private StringBuffer items = new StringBuffer();
	private String where = "";

	public UpdateSql(String table, String where) {
		this.table = table;
		this.where = where;
	}

	public void addString(String fieldName, String fieldValue) {
		fieldName = Convert.getValue(fieldName);
		fieldValue = Convert.getValue(fieldValue);
		// Doubling quotes keeps the value inside the literal, e.g. O'Neil becomes 'O''Neil'.
		fieldValue = fieldValue.replaceAll("'", "''");
		add(fieldName, fieldValue, "'");
	}

	public void addClob(String fieldName) {
		fieldName = Convert.getValue(fieldName);
		// EMPTY_CLOB() gives the column a locator that Manager.doClob can later write through.
		String fieldValue = "EMPTY_CLOB()";
		add(fieldName, fieldValue, "");
	}

	public void addInt(String fieldName, int fieldValue) {
		fieldName = Convert.getValue(fieldName);

		add(fieldName, String.valueOf(fieldValue), "");
	}

	public void addFloat(String fieldName, float fieldValue) {
		fieldName = Convert.getValue(fieldName);

		add(fieldName, String.valueOf(fieldValue), "");
	}

	public void addDouble(String fieldName, double fieldValue) {
		fieldName = Convert.getValue(fieldName);

		add(fieldName, String.valueOf(fieldValue), "");
	}

	public void addLong(String fieldName, long fieldValue) {
		fieldName = Convert.getValue(fieldName);

		add(fieldName, String.valueOf(fieldValue), "");
	}

	public void addField(String fieldName, String fieldValue) {
		fieldName = Convert.getValue(fieldName);

		fieldValue = Convert.getValue(fieldValue);
		// The value goes in as raw SQL, so it can be an expression or column reference.
		add(fieldName, fieldValue, "");
	}

	private void add(String fieldName, String fieldValue, String delimiter) {
		fieldName = Convert.getValue(fieldName);
		fieldValue = Convert.getValue(fieldValue);
		delimiter = Convert.getValue(delimiter);

		// Pairs with a blank field name are dropped without notice.
		if (fieldName.trim().equals(""))
			return;

		if (!items.toString().trim().equals(""))
			items.append(",");
		items.append(fieldName);
		items.append("=");
		items.append(delimiter);
		items.append(fieldValue);
		items.append(delimiter);
	}

	public String getSql() {
		String sql = new StringBuffer("UPDATE ").append(table).append(" SET ").append(items.toString())
				.toString();
		// Without a condition the statement covers every row; where is given without the keyword,
		// e.g. table t, where "id=5" and addInt("a", 1) give "UPDATE t SET a=1 WHERE id=5".
		if (where != null && !where.trim().equals("")) {
			sql += new StringBuffer(" WHERE ").append(where).toString();
		}
		return sql;
	}

	public void clear() {
		items.delete(0, items.length());
	}

	public static void main(String arg[]) {
	}
}
