/*
 * Wraps a scrollable JDBC ResultSet so that it can be read one page at a time. The constructor
 * counts the rows by jumping to the last one and then rewinds. setPageSize and gotoPage choose the
 * page, and pageFirst and pageLast place the cursor on that page's first or last row through
 * absolute(). Every other ResultSet method goes straight to the wrapped set and shares its single
 * cursor, so moving that cursor directly does not change curPage.
 */
package com.ds.dblib.core;

import com.ds.common.log.LogWriter;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

/**
 * 可分页的结果集：包装一个可滚动的ResultSet，按页定位游标，其余ResultSet方法委托给原结果集。
 */
public class PageableResultSet2 implements Pageable {
    /**
     * The wrapped set must be scrollable, because last(), beforeFirst() and absolute() are called
     * on it. It is never null after construction.
     */
    protected ResultSet rs = null;
    /**
     * Counted once in the constructor. Nothing here recomputes it, so rows inserted or deleted
     * through this wrapper leave the page counts at the original figure.
     */
    protected int rowsCount = 0;
    /**
     * setPageSize keeps this at 1 or more, which keeps the divisions below from dividing by zero.
     * Until it is set, each row is its own page.
     */
    protected int pageSize = 1;
    /**
     * 1-based. gotoPage clamps it, but setPageSize does not revisit it.
     */
    protected int curPage = 1;

    public PageableResultSet2(ResultSet rs) throws SQLException {
        if (rs == null) throw new SQLException("given ResultSet is NULL!");
        this.rs = rs;
        // last() returns false on an empty set, which leaves rowsCount at 0. Per JDBC, a
        // forward-only set throws SQLException here.
        if (rs.last()) {
            // On the last row, the row number equals the row count, for example 23 for 23 rows.
            rowsCount = rs.getRow();
        }
        // Rewinds so that a caller who iterates with next() and never pages still starts at the
        // first row.
        rs.beforeFirst();
    }

    public int getCurPage() {
        // Starts at 1 and stays at least 1 even for an empty set, although getPageCount is then 0.
        return curPage;
    }

    public int getPageCount() {
        if (rowsCount == 0) return 0;
        // Ceiling division: 23 rows at 10 per page gives (23 + 9) / 10 = 3 pages.
        return (rowsCount + pageSize - 1) / pageSize;
    }

    /**
     * 当前页的记录数，最后一页可能不满
     */
    public int getPageRowsCount() {
        if (rowsCount == 0) return 0;
        if (curPage < getPageCount()) return pageSize;
        // The last page holds the remainder. For 23 rows at 10 per page, page 3 has 23 - 2 * 10 =
        // 3 rows. For 20 rows, page 2 has 20 - 10 = 10 rows.
        return rowsCount - (getPageCount() - 1) * pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getRowsCount() {
        return rowsCount;
    }

    /**
     * 转到第pageNum页（限定在1与总页数之间），游标停在该页第一条记录上
     */
    public void gotoPage(int pageNum) {
        // With 3 pages, gotoPage(5) goes to page 3 and gotoPage(0) goes to page 1. With no rows,
        // min gives 0 and max lifts it to 1.
        curPage = Math.max(1, Math.min(pageNum, getPageCount()));
        try {
            // curPage is already changed before positioning runs, so a failure here is only logged
            // and the new page number stays.
            pageFirst();
        } catch (SQLException e) {
            LogWriter.error("[dblib] gotoPage SQLException Error : " + e, PageableResultSet2.class);
        }
    }

    public void pageFirst() throws SQLException {
        if (rowsCount == 0) {
            // With no rows, the cursor is parked before the first row so that no row is current.
            rs.beforeFirst();
        } else {
            // Page 3 at 10 per page is row (3 - 1) * 10 + 1 = 21, and the cursor is left on that
            // row.
            rs.absolute((curPage - 1) * pageSize + 1);
        }
    }

    public void pageLast() throws SQLException {
        if (rowsCount == 0) {
            rs.beforeFirst();
        } else {
            // Page 3 of 23 rows at 10 per page is row 20 + 3 = 23, and page 1 is row 0 + 10 = 10.
            rs.absolute((curPage - 1) * pageSize + getPageRowsCount());
        }
    }

    /**
     * 每页记录数，小于1时按1计
     */
    public void setPageSize(int rows) {
        // The cursor and curPage stay where they are, so calling gotoPage is what repositions
        // after a size change.
        pageSize = Math.max(1, rows);
    }

    /**
     * Per JDBC, most later calls on the closed set throw SQLException.
     */
    public void close() throws SQLException { rs.close(); }

    /**
     * From here on, each method passes its arguments unchanged to the wrapped set. p0 is the
     * column label or the 1-based column index. This getObject form converts the value to the
     * requested class.
     */
    public <T> T getObject(String p0, Class<T> p1) throws SQLException { return rs.getObject(p0, p1); }
    public <T> T getObject(int p0, Class<T> p1) throws SQLException { return rs.getObject(p0, p1); }
    /**
     * unwrap and isWrapperFor are answered by the wrapped set, not by this object.
     */
    public <T> T unwrap(Class<T> p0) throws SQLException { return rs.unwrap(p0); }
    public Array getArray(String p0) throws SQLException { return rs.getArray(p0); }
    public Array getArray(int p0) throws SQLException { return rs.getArray(p0); }
    public BigDecimal getBigDecimal(String p0) throws SQLException { return rs.getBigDecimal(p0); }
    /**
     * The scale-taking getBigDecimal forms are deprecated in JDBC and are passed through as they
     * are.
     */
    public BigDecimal getBigDecimal(String p0, int p1) throws SQLException { return rs.getBigDecimal(p0, p1); }
    public BigDecimal getBigDecimal(int p0) throws SQLException { return rs.getBigDecimal(p0); }
    public BigDecimal getBigDecimal(int p0, int p1) throws SQLException { return rs.getBigDecimal(p0, p1); }
    public Blob getBlob(String p0) throws SQLException { return rs.getBlob(p0); }
    public Blob getBlob(int p0) throws SQLException { return rs.getBlob(p0); }
    public Clob getClob(String p0) throws SQLException { return rs.getClob(p0); }
    public Clob getClob(int p0) throws SQLException { return rs.getClob(p0); }
    /**
     * Date here is java.sql.Date, through the java.sql.* import. The Calendar forms let the driver
     * build the value in that Calendar's time zone.
     */
    public Date getDate(String p0) throws SQLException { return rs.getDate(p0); }
    public Date getDate(String p0, Calendar p1) throws SQLException { return rs.getDate(p0, p1); }
    public Date getDate(int p0) throws SQLException { return rs.getDate(p0); }
    public Date getDate(int p0, Calendar p1) throws SQLException { return rs.getDate(p0, p1); }
    /**
     * Per JDBC, the next getter call closes a returned stream, so read it fully first.
     */
    public InputStream getAsciiStream(String p0) throws SQLException { return rs.getAsciiStream(p0); }
    public InputStream getAsciiStream(int p0) throws SQLException { return rs.getAsciiStream(p0); }
    public InputStream getBinaryStream(String p0) throws SQLException { return rs.getBinaryStream(p0); }
    public InputStream getBinaryStream(int p0) throws SQLException { return rs.getBinaryStream(p0); }
    public InputStream getUnicodeStream(String p0) throws SQLException { return rs.getUnicodeStream(p0); }
    public InputStream getUnicodeStream(int p0) throws SQLException { return rs.getUnicodeStream(p0); }
    public NClob getNClob(String p0) throws SQLException { return rs.getNClob(p0); }
    public NClob getNClob(int p0) throws SQLException { return rs.getNClob(p0); }
    public Object getObject(String p0) throws SQLException { return rs.getObject(p0); }
    public Object getObject(String p0, Map<String, Class<?>> p1) throws SQLException { return rs.getObject(p0, p1); }
    public Object getObject(int p0) throws SQLException { return rs.getObject(p0); }
    public Object getObject(int p0, Map<String, Class<?>> p1) throws SQLException { return rs.getObject(p0, p1); }
    public Reader getCharacterStream(String p0) throws SQLException { return rs.getCharacterStream(p0); }
    public Reader getCharacterStream(int p0) throws SQLException { return rs.getCharacterStream(p0); }
    public Reader getNCharacterStream(String p0) throws SQLException { return rs.getNCharacterStream(p0); }
    public Reader getNCharacterStream(int p0) throws SQLException { return rs.getNCharacterStream(p0); }
    public Ref getRef(String p0) throws SQLException { return rs.getRef(p0); }
    public Ref getRef(int p0) throws SQLException { return rs.getRef(p0); }
    /**
     * Column metadata comes from the wrapped query, and this class adds no columns.
     */
    public ResultSetMetaData getMetaData() throws SQLException { return rs.getMetaData(); }
    public RowId getRowId(String p0) throws SQLException { return rs.getRowId(p0); }
    public RowId getRowId(int p0) throws SQLException { return rs.getRowId(p0); }
    public SQLWarning getWarnings() throws SQLException { return rs.getWarnings(); }
    public SQLXML getSQLXML(String p0) throws SQLException { return rs.getSQLXML(p0); }
    public SQLXML getSQLXML(int p0) throws SQLException { return rs.getSQLXML(p0); }
    /**
     * This is the Statement that produced the wrapped set. Per JDBC, closing it also closes that
     * set.
     */
    public Statement getStatement() throws SQLException { return rs.getStatement(); }
    public String getCursorName() throws SQLException { return rs.getCursorName(); }
    public String getNString(String p0) throws SQLException { return rs.getNString(p0); }
    public String getNString(int p0) throws SQLException { return rs.getNString(p0); }
    public String getString(String p0) throws SQLException { return rs.getString(p0); }
    public String getString(int p0) throws SQLException { return rs.getString(p0); }
    public Time getTime(String p0) throws SQLException { return rs.getTime(p0); }
    public Time getTime(String p0, Calendar p1) throws SQLException { return rs.getTime(p0, p1); }
    public Time getTime(int p0) throws SQLException { return rs.getTime(p0); }
    public Time getTime(int p0, Calendar p1) throws SQLException { return rs.getTime(p0, p1); }
    public Timestamp getTimestamp(String p0) throws SQLException { return rs.getTimestamp(p0); }
    public Timestamp getTimestamp(String p0, Calendar p1) throws SQLException { return rs.getTimestamp(p0, p1); }
    public Timestamp getTimestamp(int p0) throws SQLException { return rs.getTimestamp(p0); }
    public Timestamp getTimestamp(int p0, Calendar p1) throws SQLException { return rs.getTimestamp(p0, p1); }
    /**
     * The cursor moves from here on (absolute, first, last, next, previous, relative, afterLast,
     * beforeFirst) act on the shared cursor only. They leave curPage unchanged, and they do not
     * stop at the edges of the page.
     */
    public boolean absolute(int p0) throws SQLException { return rs.absolute(p0); }
    public boolean first() throws SQLException { return rs.first(); }
    public boolean getBoolean(String p0) throws SQLException { return rs.getBoolean(p0); }
    public boolean getBoolean(int p0) throws SQLException { return rs.getBoolean(p0); }
    /**
     * These position checks refer to the whole result set, not to the current page.
     */
    public boolean isAfterLast() throws SQLException { return rs.isAfterLast(); }
    public boolean isBeforeFirst() throws SQLException { return rs.isBeforeFirst(); }
    public boolean isClosed() throws SQLException { return rs.isClosed(); }
    public boolean isFirst() throws SQLException { return rs.isFirst(); }
    public boolean isLast() throws SQLException { return rs.isLast(); }
    public boolean isWrapperFor(Class<?> p0) throws SQLException { return rs.isWrapperFor(p0); }
    public boolean last() throws SQLException { return rs.last(); }
    /**
     * After gotoPage the first row of the page is already current, so read it before the first
     * next(). To cover one page, call next() getPageRowsCount() - 1 times; for page 3 of 23 rows
     * at 10 per page, that is two calls for rows 21 to 23.
     */
    public boolean next() throws SQLException { return rs.next(); }
    public boolean previous() throws SQLException { return rs.previous(); }
    public boolean relative(int p0) throws SQLException { return rs.relative(p0); }
    public boolean rowDeleted() throws SQLException { return rs.rowDeleted(); }
    public boolean rowInserted() throws SQLException { return rs.rowInserted(); }
    public boolean rowUpdated() throws SQLException { return rs.rowUpdated(); }
    /**
     * Reports on the last getter call made on the wrapped set. Every getter here goes through that
     * set, so the answer stays accurate.
     */
    public boolean wasNull() throws SQLException { return rs.wasNull(); }
    public byte getByte(String p0) throws SQLException { return rs.getByte(p0); }
    public byte getByte(int p0) throws SQLException { return rs.getByte(p0); }
    public byte[] getBytes(String p0) throws SQLException { return rs.getBytes(p0); }
    public byte[] getBytes(int p0) throws SQLException { return rs.getBytes(p0); }
    public double getDouble(String p0) throws SQLException { return rs.getDouble(p0); }
    public double getDouble(int p0) throws SQLException { return rs.getDouble(p0); }
    public float getFloat(String p0) throws SQLException { return rs.getFloat(p0); }
    public float getFloat(int p0) throws SQLException { return rs.getFloat(p0); }
    /**
     * Maps a column label to the 1-based index that the int-taking methods use.
     */
    public int findColumn(String p0) throws SQLException { return rs.findColumn(p0); }
    public int getConcurrency() throws SQLException { return rs.getConcurrency(); }
    public int getFetchDirection() throws SQLException { return rs.getFetchDirection(); }
    public int getFetchSize() throws SQLException { return rs.getFetchSize(); }
    public int getHoldability() throws SQLException { return rs.getHoldability(); }
    public int getInt(String p0) throws SQLException { return rs.getInt(p0); }
    public int getInt(int p0) throws SQLException { return rs.getInt(p0); }
    /**
     * This is the absolute row number, not the position within the page. Row 23 on page 3 at 10
     * per page is that page's third row.
     */
    public int getRow() throws SQLException { return rs.getRow(); }
    /**
     * Paging relies on this type being scrollable.
     */
    public int getType() throws SQLException { return rs.getType(); }
    public java.net.URL getURL(String p0) throws SQLException { return rs.getURL(p0); }
    public java.net.URL getURL(int p0) throws SQLException { return rs.getURL(p0); }
    public long getLong(String p0) throws SQLException { return rs.getLong(p0); }
    public long getLong(int p0) throws SQLException { return rs.getLong(p0); }
    public short getShort(String p0) throws SQLException { return rs.getShort(p0); }
    public short getShort(int p0) throws SQLException { return rs.getShort(p0); }
    /**
     * These leave no row current. gotoPage or pageFirst puts the cursor back on the page.
     */
    public void afterLast() throws SQLException { rs.afterLast(); }
    public void beforeFirst() throws SQLException { rs.beforeFirst(); }
    public void cancelRowUpdates() throws SQLException { rs.cancelRowUpdates(); }
    public void clearWarnings() throws SQLException { rs.clearWarnings(); }
    public void deleteRow() throws SQLException { rs.deleteRow(); }
    public void insertRow() throws SQLException { rs.insertRow(); }
    /**
     * Insert sequence, per JDBC: moveToInsertRow, the update calls, insertRow, then
     * moveToCurrentRow to return to the remembered row.
     */
    public void moveToCurrentRow() throws SQLException { rs.moveToCurrentRow(); }
    public void moveToInsertRow() throws SQLException { rs.moveToInsertRow(); }
    /**
     * Per JDBC, reloading the row discards updates that have not yet been sent with updateRow.
     */
    public void refreshRow() throws SQLException { rs.refreshRow(); }
    public void setFetchDirection(int p0) throws SQLException { rs.setFetchDirection(p0); }
    public void setFetchSize(int p0) throws SQLException { rs.setFetchSize(p0); }
    /**
     * The updaters write into the current row or the insert row of the wrapped set. They need an
     * updatable set, and nothing reaches the database until updateRow or insertRow runs.
     */
    public void updateArray(String p0, Array p1) throws SQLException { rs.updateArray(p0, p1); }
    public void updateArray(int p0, Array p1) throws SQLException { rs.updateArray(p0, p1); }
    public void updateAsciiStream(String p0, InputStream p1) throws SQLException { rs.updateAsciiStream(p0, p1); }
    /**
     * The int and long length overloads pass the length on unchanged. The forms without a length
     * leave the driver to read to the end of the stream.
     */
    public void updateAsciiStream(String p0, InputStream p1, int p2) throws SQLException { rs.updateAsciiStream(p0, p1, p2); }
    public void updateAsciiStream(String p0, InputStream p1, long p2) throws SQLException { rs.updateAsciiStream(p0, p1, p2); }
    public void updateAsciiStream(int p0, InputStream p1) throws SQLException { rs.updateAsciiStream(p0, p1); }
    public void updateAsciiStream(int p0, InputStream p1, int p2) throws SQLException { rs.updateAsciiStream(p0, p1, p2); }
    public void updateAsciiStream(int p0, InputStream p1, long p2) throws SQLException { rs.updateAsciiStream(p0, p1, p2); }
    public void updateBigDecimal(String p0, BigDecimal p1) throws SQLException { rs.updateBigDecimal(p0, p1); }
    public void updateBigDecimal(int p0, BigDecimal p1) throws SQLException { rs.updateBigDecimal(p0, p1); }
    public void updateBinaryStream(String p0, InputStream p1) throws SQLException { rs.updateBinaryStream(p0, p1); }
    public void updateBinaryStream(String p0, InputStream p1, int p2) throws SQLException { rs.updateBinaryStream(p0, p1, p2); }
    public void updateBinaryStream(String p0, InputStream p1, long p2) throws SQLException { rs.updateBinaryStream(p0, p1, p2); }
    public void updateBinaryStream(int p0, InputStream p1) throws SQLException { rs.updateBinaryStream(p0, p1); }
    public void updateBinaryStream(int p0, InputStream p1, int p2) throws SQLException { rs.updateBinaryStream(p0, p1, p2); }
    public void updateBinaryStream(int p0, InputStream p1, long p2) throws SQLException { rs.updateBinaryStream(p0, p1, p2); }
    /**
     * The LOB updaters accept either a LOB object or a stream or reader to read the content from.
     */
    public void updateBlob(String p0, Blob p1) throws SQLException { rs.updateBlob(p0, p1); }
    public void updateBlob(String p0, InputStream p1) throws SQLException { rs.updateBlob(p0, p1); }
    public void updateBlob(String p0, InputStream p1, long p2) throws SQLException { rs.updateBlob(p0, p1, p2); }
    public void updateBlob(int p0, Blob p1) throws SQLException { rs.updateBlob(p0, p1); }
    public void updateBlob(int p0, InputStream p1) throws SQLException { rs.updateBlob(p0, p1); }
    public void updateBlob(int p0, InputStream p1, long p2) throws SQLException { rs.updateBlob(p0, p1, p2); }
    public void updateBoolean(String p0, boolean p1) throws SQLException { rs.updateBoolean(p0, p1); }
    public void updateBoolean(int p0, boolean p1) throws SQLException { rs.updateBoolean(p0, p1); }
    public void updateByte(String p0, byte p1) throws SQLException { rs.updateByte(p0, p1); }
    public void updateByte(int p0, byte p1) throws SQLException { rs.updateByte(p0, p1); }
    public void updateBytes(String p0, byte[] p1) throws SQLException { rs.updateBytes(p0, p1); }
    public void updateBytes(int p0, byte[] p1) throws SQLException { rs.updateBytes(p0, p1); }
    public void updateCharacterStream(String p0, Reader p1) throws SQLException { rs.updateCharacterStream(p0, p1); }
    public void updateCharacterStream(String p0, Reader p1, int p2) throws SQLException { rs.updateCharacterStream(p0, p1, p2); }
    public void updateCharacterStream(String p0, Reader p1, long p2) throws SQLException { rs.updateCharacterStream(p0, p1, p2); }
    public void updateCharacterStream(int p0, Reader p1) throws SQLException { rs.updateCharacterStream(p0, p1); }
    public void updateCharacterStream(int p0, Reader p1, int p2) throws SQLException { rs.updateCharacterStream(p0, p1, p2); }
    public void updateCharacterStream(int p0, Reader p1, long p2) throws SQLException { rs.updateCharacterStream(p0, p1, p2); }
    public void updateClob(String p0, Clob p1) throws SQLException { rs.updateClob(p0, p1); }
    public void updateClob(String p0, Reader p1) throws SQLException { rs.updateClob(p0, p1); }
    public void updateClob(String p0, Reader p1, long p2) throws SQLException { rs.updateClob(p0, p1, p2); }
    public void updateClob(int p0, Clob p1) throws SQLException { rs.updateClob(p0, p1); }
    public void updateClob(int p0, Reader p1) throws SQLException { rs.updateClob(p0, p1); }
    public void updateClob(int p0, Reader p1, long p2) throws SQLException { rs.updateClob(p0, p1, p2); }
    public void updateDate(String p0, Date p1) throws SQLException { rs.updateDate(p0, p1); }
    public void updateDate(int p0, Date p1) throws SQLException { rs.updateDate(p0, p1); }
    public void updateDouble(String p0, double p1) throws SQLException { rs.updateDouble(p0, p1); }
    public void updateDouble(int p0, double p1) throws SQLException { rs.updateDouble(p0, p1); }
    public void updateFloat(String p0, float p1) throws SQLException { rs.updateFloat(p0, p1); }
    public void updateFloat(int p0, float p1) throws SQLException { rs.updateFloat(p0, p1); }
    public void updateInt(String p0, int p1) throws SQLException { rs.updateInt(p0, p1); }
    public void updateInt(int p0, int p1) throws SQLException { rs.updateInt(p0, p1); }
    public void updateLong(String p0, long p1) throws SQLException { rs.updateLong(p0, p1); }
    public void updateLong(int p0, long p1) throws SQLException { rs.updateLong(p0, p1); }
    public void updateNCharacterStream(String p0, Reader p1) throws SQLException { rs.updateNCharacterStream(p0, p1); }
    public void updateNCharacterStream(String p0, Reader p1, long p2) throws SQLException { rs.updateNCharacterStream(p0, p1, p2); }
    public void updateNCharacterStream(int p0, Reader p1) throws SQLException { rs.updateNCharacterStream(p0, p1); }
    public void updateNCharacterStream(int p0, Reader p1, long p2) throws SQLException { rs.updateNCharacterStream(p0, p1, p2); }
    public void updateNClob(String p0, NClob p1) throws SQLException { rs.updateNClob(p0, p1); }
    public void updateNClob(String p0, Reader p1) throws SQLException { rs.updateNClob(p0, p1); }
    public void updateNClob(String p0, Reader p1, long p2) throws SQLException { rs.updateNClob(p0, p1, p2); }
    public void updateNClob(int p0, NClob p1) throws SQLException { rs.updateNClob(p0, p1); }
    public void updateNClob(int p0, Reader p1) throws SQLException { rs.updateNClob(p0, p1); }
    public void updateNClob(int p0, Reader p1, long p2) throws SQLException { rs.updateNClob(p0, p1, p2); }
    public void updateNString(String p0, String p1) throws SQLException { rs.updateNString(p0, p1); }
    public void updateNString(int p0, String p1) throws SQLException { rs.updateNString(p0, p1); }
    /**
     * Sets the column to SQL NULL on the current row or the insert row.
     */
    public void updateNull(String p0) throws SQLException { rs.updateNull(p0); }
    public void updateNull(int p0) throws SQLException { rs.updateNull(p0); }
    public void updateObject(String p0, Object p1) throws SQLException { rs.updateObject(p0, p1); }
    /**
     * The trailing int is the JDBC scale-or-length argument and is passed on as given.
     */
    public void updateObject(String p0, Object p1, int p2) throws SQLException { rs.updateObject(p0, p1, p2); }
    public void updateObject(int p0, Object p1) throws SQLException { rs.updateObject(p0, p1); }
    public void updateObject(int p0, Object p1, int p2) throws SQLException { rs.updateObject(p0, p1, p2); }
    public void updateRef(String p0, Ref p1) throws SQLException { rs.updateRef(p0, p1); }
    public void updateRef(int p0, Ref p1) throws SQLException { rs.updateRef(p0, p1); }
    /**
     * Sends the pending updates of the current row to the database. Per JDBC, it does not apply to
     * the insert row.
     */
    public void updateRow() throws SQLException { rs.updateRow(); }
    public void updateRowId(String p0, RowId p1) throws SQLException { rs.updateRowId(p0, p1); }
    public void updateRowId(int p0, RowId p1) throws SQLException { rs.updateRowId(p0, p1); }
    public void updateSQLXML(String p0, SQLXML p1) throws SQLException { rs.updateSQLXML(p0, p1); }
    public void updateSQLXML(int p0, SQLXML p1) throws SQLException { rs.updateSQLXML(p0, p1); }
    public void updateShort(String p0, short p1) throws SQLException { rs.updateShort(p0, p1); }
    public void updateShort(int p0, short p1) throws SQLException { rs.updateShort(p0, p1); }
    public void updateString(String p0, String p1) throws SQLException { rs.updateString(p0, p1); }
    public void updateString(int p0, String p1) throws SQLException { rs.updateString(p0, p1); }
    public void updateTime(String p0, Time p1) throws SQLException { rs.updateTime(p0, p1); }
    public void updateTime(int p0, Time p1) throws SQLException { rs.updateTime(p0, p1); }
    public void updateTimestamp(String p0, Timestamp p1) throws SQLException { rs.updateTimestamp(p0, p1); }
    /**
     * Last delegate. Apart from the paging methods above, all ResultSet behaviour comes from the
     * wrapped set.
     */
    public void updateTimestamp(int p0, Timestamp p1) throws SQLException { rs.updateTimestamp(p0, p1); }
}
