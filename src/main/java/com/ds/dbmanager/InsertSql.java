/*
 * Builds an SQL INSERT statement step by step. Each typed add method appends a column name and its
 * formatted value to two parallel buffers in the same call, which keeps the two lists aligned.
 * getSql wraps both buffers with the table name, and clear empties them so the same table can be
 * reused.
 */
package com.ds.dbmanager;

import com.ds.common.util.Convert;

public class InsertSql {
	private String table = "";
	private StringBuffer fieldNames = new StringBuffer();
	private StringBuffer fieldValues = new StringBuffer();

	public InsertSql(String table) {
		this.table = table;
	}

	public void addString(String fieldName, String fieldValue) {
		fieldName = Convert.getValue(fieldName);
		fieldValue = Convert.getValue(fieldValue);
		// Doubling single quotes keeps the value inside its quoted literal, e.g. O'Brien becomes
		// 'O''Brien'.
		fieldValue = fieldValue.replaceAll("'", "''");

		add(fieldName, fieldValue, "'");
	}

	public void addClob(String fieldName) {
		fieldName = Convert.getValue(fieldName);
		// Added without quotes so the database runs it as a function that creates an empty CLOB.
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

	private void add(String fieldName, String fieldValue, String delimiter) {
		fieldName = Convert.getValue(fieldName);
		fieldValue = Convert.getValue(fieldValue);

		// A blank column name adds neither a name nor a value, so the two lists stay in step.
		if (fieldName.trim().length() == 0)
			return;

		// A comma goes in only before the second and later entries.
		if (!fieldNames.toString().trim().equals(""))
			fieldNames.append(",");
		fieldNames.append(fieldName);

		if (!fieldValues.toString().trim().equals(""))
			fieldValues.append(",");
		fieldValues.append(delimiter);
		fieldValues.append(fieldValue);
		fieldValues.append(delimiter);
	}

	public String getSql() {
		String sql = "";
		// Example: addString("NAME","O'Brien") then addInt("AGE",30) on table T gives INSERT INTO
		// T(NAME,AGE) values('O''Brien',30).
		sql = new StringBuffer("INSERT INTO ").append(table).append("(").append(fieldNames.toString())
				.append(") values(").append(fieldValues.toString()).append(")").toString();

		return sql;
	}

	/**
	 * Only the columns and values are cleared; the table name stays.
	 */
	public void clear() {
		fieldNames.delete(0, fieldNames.length());
		fieldValues.delete(0, fieldValues.length());
	}

	public static void main(String arg[]) {
	}
}
