/*
 * Wraps JDBC access to connection pools reached through Proxool aliases. Each query method borrows
 * a connection with getConnection, runs the SQL and copies every cell into a String grid, reading
 * CLOB cells through readClob. It then releases the result set, statement and connection in a
 * finally block. Errors are logged and reported as a null result or false, or for doClob only in
 * the log. Paged reads either page a whole result in memory through PageableResultSet2 or ask
 * FormatSQL for a dialect-specific page query, and the executeQueryEx variants first count rows on
 * the same connection through getTotalCount and return the page with its position in a Query.
 * Writes go through executeUpdate, or through doClob, which locks rows with SELECT ... FOR UPDATE
 * and streams values into existing Oracle CLOBs in one transaction.
 */
package com.ds.dblib.core;

import com.ds.common.log.LogWriter;
import com.ds.dblib.Query;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import oracle.sql.CLOB;

import org.logicalcobwebs.proxool.ProxoolFacade;

/**
 * All members are static and the class keeps no mutable state; each public database method except
 * doClob(Connection) gets its own connection from getConnection for the duration of one call.
 */
public class DBManager
{

    /**
     * Upper bound applied by getMaxRecord: a count of 5000 becomes 4096, while 100 stays 100.
     */
    private static final int MAX_PAGE_SIZE = 4096;

    /**
     * Private so the class cannot be instantiated; everything is reached through the static
     * methods.
     */
    private DBManager()
    {
    }

    /**
     * FUNCTION: 返回数据库连接 
     * 
     * @param String
     *            DBName 数据库配置文件名称
     * @return Connection 数据库连接
     */
    public static Connection getConnection(String DBName)
    {
        try
        {
            // When IProxoolManager.getInstance() is null, the method returns null without asking
            // DriverManager for a connection.
            if (IProxoolManager.getInstance() == null) {
                LogWriter.error("[dblib] getConnection Error : IProxoolManager.getInstance() is null", DBManager.class);
                return null;
            }

            Connection conn = null;
            // The pool name is prefixed to form a Proxool URL: DBName "main" becomes
            // "proxool.main".
            String alias = "proxool." + DBName;
            // DriverManager passes "proxool."-prefixed URLs to the Proxool driver, which hands out
            // a pooled connection; a SQLException is logged below and turned into null.
            conn = DriverManager.getConnection(alias);
            // Callers in this class do not test for null. The next call they make on it fails
            // inside their own try and ends as a logged null or false result, or, in
            // executeQueryEx, getTotalCount reports 0.
            if (conn != null)
                return conn;
            else {
                LogWriter.error("[dblib] getConnection Error : conn is null", DBManager.class);
                return null;
            }
        }
        catch (SQLException e)
        {
            LogWriter.error("[dblib] getConnection SQLException Error : " + e, DBManager.class);
        }
        return null;
    }

    /**
     * FUNCTION: 返回当前查询需要显示特定记录数 
     * 
     * @param int
     *            cnt 要显示记录 数
     * @return int 查询条件中所要显示记录数，如果大于MAX_PAGE_SIZE（这里默认为4096），
     * 则返回MAX_PAGE_SIZE
     */
    private static int getMaxRecord(int cnt)
    {
        // Counts at or below MAX_PAGE_SIZE, including zero and negatives, pass through unchanged.
        if (cnt > MAX_PAGE_SIZE) return MAX_PAGE_SIZE;

        return cnt;
    }

    /**
     * FUNCTION: 返回SQL代表的表的所有列名称数组.
     * 
     * @param String
     *            strDBName 数据库配置文件名称
     * @param String
     *            sqlWhere 要查询的sql条件
     * @return ArrayList 所有符合sql条件的数据列名称数组
     */
    public static ArrayList getTBColumnName(String strDBName, String sqlWhere)
    {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        ResultSetMetaData rsMeta = null;
        ArrayList arraylist = new ArrayList();
        try
        {
            // The query is run only to read its metadata, so the rows themselves are never fetched
            // into the list.
            conn = getConnection(strDBName);
            stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            rs = stmt.executeQuery(sqlWhere);
            rsMeta = rs.getMetaData();
            int intColCount = rsMeta.getColumnCount();
            for (int i = 1; i <= intColCount; i++)
            {
                // Index i - 1 maps JDBC's 1-based column numbers onto 0-based list positions;
                // since the list grows by one each pass, every add lands at the end. SELECT ID,
                // NAME gives [ID, NAME].
                arraylist.add(i - 1,rsMeta.getColumnName(i));
            }
        }
        catch (Exception e)
        {
            LogWriter.error("[dblib] getTBColumnName Exception Error : " + sqlWhere + e, DBManager.class);
            // Any failure, including a null connection, gives null rather than a partial list, so
            // callers can tell failure from a query with no columns.
            arraylist = null;
        }
        finally
        {
            // Released in reverse order of acquisition; each free method ignores null, so this
            // also works when acquisition stopped part way.
            freeResultSet(rs);
            freeStatement(stmt);
            freeConnection(conn);
        }

        return arraylist;
    }

    /**
     * FUNCTION: 返回数据库查询所需要的信息.
     * 
     * @param String
     *            strDBName 数据库配置文件名称
     * @param String
     *            sqlWhere 要查询的sql条件
     * @param int
     *            startrow 开始位置
     * @param int
     *            endrow 结束位置
     * @return String[][] 查询到的结果集。
     */
    public static String[][] executeSelect(String strDBName, String sqlWhere, int startrow, int endrow)
    {

        // return string
        String[][] strResult = null;
        // tmp string
        String[][] strTmpResult = null;
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        int intTmp = 0;
        String strLog = "";

        // An inverted range is rejected before any connection is taken.
        if (endrow < startrow)
        {
            LogWriter.error("[dblib] executeSelect : endRow < startRow", DBManager.class);
            return null;
        }
        try
        {
            conn = getConnection(strDBName);
            stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            rs = stmt.executeQuery(sqlWhere);
            ResultSetMetaData rsMeta = rs.getMetaData();
            int intColCount = rsMeta.getColumnCount();
            // Equal bounds are refused too, after the query has run; returning here still passes
            // through finally, which releases everything.
            if (endrow <= startrow)
            {
                strLog = "[dblib] executeSelect Exception Error : " + endrow + "<=" + startrow;
                LogWriter.error(strLog, DBManager.class);
                return strResult;
            }

            // endrow is exclusive: startrow 11 and endrow 21 give 10 rows, rows 11 to 20 of the
            // result.
            int intRowCount = (endrow - startrow);
            // absolute(startrow - 1) parks the cursor one row before the first wanted row so that
            // the next() below lands on it. For startrow 0 or 1 there is no move, and reading
            // starts at row 1.
            if (startrow > 1)
                rs.absolute(startrow - 1);

            // A start position past the end of the result gives null, not an empty array.
            if (!rs.next())
                return strResult;

            if (intRowCount > 0 && intColCount > 0)
            {
                // Sized for the full requested window; if the result runs out first, the extra
                // rows are trimmed below.
                strResult = new String[intRowCount][intColCount];
                for (int i = 0; i < intRowCount; i++)
                {
                    for (int j = 0; j < intColCount; j++)
                    {
                        // A SQLException while reading one cell leaves that cell null, and the
                        // rest of the row is still read.
                        try
                        {
                            // CLOB columns go through readClob to get their full text, and every
                            // other type goes through getString. readClob returns null itself when
                            // its stream fails.
                            int columnType = rsMeta.getColumnType(j + 1);
                            String strVal = null;
                            switch (columnType)
                            {
                                case java.sql.Types.CLOB :
                                    strVal = readClob(rs.getClob(j + 1));
                                    break;
                                default :
                                    strVal = rs.getString(j + 1);
                                    break;
                            }
                            strResult[i][j] = strVal;
                        }
                        catch (SQLException e)
                        {
                            strResult[i][j] = null;
                        }
                    }

                    // intTmp counts filled rows and is set before next() is called, so a row that
                    // turns out to be the last is still counted.
                    intTmp = i + 1;
                    if (!rs.next())
                        break;
                }
            }

            // 判断最后一个是否满
            if (intTmp < strResult.length)
            {
                // Trims the grid when the result ended early: asking for 10 rows when only 4
                // remain gives intTmp 4 and a 4-row array that reuses the same row arrays.
                strTmpResult = new String[intTmp][intColCount];
                for (int i = 0; i < strTmpResult.length; i++)
                {
                    strTmpResult[i] = strResult[i];
                }
                strResult = null;
                strResult = strTmpResult;
            }
        }
        catch (Exception e)
        {
            // Any other failure discards the rows read so far and returns null.
            LogWriter.error("[dblib] executeSelect Exception Error : " + sqlWhere + e, DBManager.class);
            strResult = null;
        }
        finally
        {
            freeResultSet(rs);
            freeStatement(stmt);
            freeConnection(conn);
        }

        return strResult;
    }

    /**
     * FUNCTION: 返回数据库查询所需要的信息.
     * 
     * @param String
     *            strDBName 数据库配置文件名称
     * @param String
     *            sqlWhere 要查询的sql条件
     * @param Object...
     *            params sql中?占位符依次对应的参数值
     * @return String[][] 查询到的结果集。
     */
    public static String[][] executeQuery(String strDBName, String sqlWhere, Object... params)
    {
        String[][] strResult = null;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            conn = getConnection(strDBName);
            // The statement must be scrollable because the row count is taken by jumping to the
            // last row and then back to the first.
            stmt = prepare(conn, sqlWhere, params, ResultSet.TYPE_SCROLL_INSENSITIVE);
            rs = stmt.executeQuery();
            ResultSetMetaData rsMeta = rs.getMetaData();
            int intColCount = rsMeta.getColumnCount();
            int intRowCount = 0;
            // next() shows whether any row exists; last() plus getRow() then gives the count, so a
            // 37-row result puts the cursor on row 37.
            if (rs.next())
            {
                rs.last();
                intRowCount = rs.getRow();
            }

            // No rows gives a zero-length array rather than null, so callers can tell an empty
            // result from a failure.
            if (intRowCount == 0)
            {
                strResult = new String[intRowCount][intColCount];
                return strResult;
            }

            // Rewinds to the first row, since the counting step left the cursor on the last one.
            rs.first();
            if (intRowCount > 0 && intColCount > 0)
            {
                getMaxRecord(intRowCount);
                strResult = new String[intRowCount][intColCount];
                for (int i = 0; i < intRowCount; i++)
                {
                    for (int j = 0; j < intColCount; j++)
                    {
                        // A failed cell read is stored as null without abandoning the row.
                        try
                        {
                            int columnType = rsMeta.getColumnType(j + 1);
                            String strVal = null;
                            switch (columnType)
                            {
                                case java.sql.Types.CLOB :
                                    strVal = readClob(rs.getClob(j + 1));
                                    break;
                                default :
                                    strVal = rs.getString(j + 1);
                                    break;
                            }
                            strResult[i][j] = strVal;
                        }
                        catch (SQLException e)
                        {
                            strResult[i][j] = null;
                        }

                    }
                    if (!rs.next())
                        break;
                }
            }
        }
        catch (Exception e)
        {
            // On any failure the partly filled grid is dropped and null is returned.
            LogWriter.error("[dblib] executeQuery Exception Error : " + sqlWhere + e, DBManager.class);
            strResult = null;
        }
        finally
        {
            freeResultSet(rs);
            freeStatement(stmt);
            freeConnection(conn);
        }

        return strResult;
    }

    /**
     * FUNCTION: 返回数据库查询所需要的信息.
     * 
     * @param String
     *            strDBName 数据库配置文件名称
     * @param String
     *            sqlWhere 要查询的sql条件
     * @param int
     *            PageSize 每页显示数
     * @param int
     *            CurPage 第几页
     * @return String[][] 查询到的结果集。
     */
    public static String[][] executeQuery(String strDBName, String sqlWhere, int PageSize, int CurPage)
    {
        String[][] strResult = null;
        Connection conn = null;
        PreparedStatement stmt = null;
        PageableResultSet2 rs = null;

        try
        {
            conn = getConnection(strDBName);
            // The whole query is executed, and paging is done by the PageableResultSet2 wrapper
            // rather than in the SQL.
            stmt = conn.prepareStatement(sqlWhere, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            rs = new PageableResultSet2(stmt.executeQuery());
            rs.setPageSize(PageSize);
            rs.gotoPage(CurPage);
            ResultSetMetaData rsMeta = rs.getMetaData();
            int intColCount = rsMeta.getColumnCount();
            // The copy loop starts wherever gotoPage leaves the cursor and reads at most
            // getPageRowsCount rows. An empty page leaves the result null, unlike the zero-length
            // array of the varargs executeQuery.
            int intRowCount = rs.getPageRowsCount();
            if (intRowCount > 0 && intColCount > 0)
            {
                getMaxRecord(intRowCount);
                strResult = new String[intRowCount][intColCount];
                for (int i = 0; i < intRowCount; i++)
                {
                    for (int j = 0; j < intColCount; j++)
                    {
                        try
                        {
                            int columnType = rsMeta.getColumnType(j + 1);
                            String strVal = null;
                            switch (columnType)
                            {
                                case java.sql.Types.CLOB :
                                    strVal = readClob(rs.getClob(j + 1));
                                    break;
                                default :
                                    strVal = rs.getString(j + 1);
                                    break;
                            }
                            strResult[i][j] = strVal;
                        }
                        catch (SQLException e)
                        {
                            strResult[i][j] = null;
                        }
                    }
                    // The loop ends either after the page row count or when the wrapper reports no
                    // further row.
                    if (!rs.next())
                        break;
                }
            }
        }
        catch (Exception e)
        {
            LogWriter.error("[dblib] executeQuery Exception Error : " + sqlWhere + e, DBManager.class);
            strResult = null;
        }
        finally
        {
            // The PageableResultSet2 overload of freeResultSet is chosen because of rs's declared
            // type.
            freeResultSet(rs);
            freeStatement(stmt);
            freeConnection(conn);
        }

        return strResult;
    }

    /**
     * FUNCTION: 返回数据库查询所需要的信息.
     * 
     * @param String
     *            strDBName 数据库配置文件名称
     * @param String
     *            sqlWhere 要查询的sql条件
     * @param int
     *            PageSize 每页显示数
     * @param int
     *            CurPage 第几页
     * @param boolean
     *            bStripTrailingOrderBy true为去掉order by，false不去掉
     * @return Query string[][] 查询到的结果集和其它查询信息。
     */
    public static Query executeQueryEx(String strDBName, String sqlWhere, int PageSize, int CurPage, boolean bStripTrailingOrderBy)
    {
        // Holds the page data and the paging figures; it is replaced by null on failure or when
        // the count is below 1.
        Query strResult = new Query();
        Connection conn = null;
        PreparedStatement stmt = null;
        PageableResultSet2 rs = null;

        try
        {
            conn = getConnection(strDBName);

            // The count query runs on the same connection before the data query. A count below 1,
            // including a failed count that getTotalCount logs and reports as 0, returns null
            // without running the data query.
            int iTotalCount = getTotalCount(conn, sqlWhere, CurPage, bStripTrailingOrderBy);
            if (iTotalCount < 1)
            {
                // Returning inside the try still runs finally, so the connection taken above is
                // released.
                return null;
            }

            // Pages in memory as in executeQuery(String, String, int, int): the full result is
            // fetched and the wrapper moves to the requested page.
            stmt = conn.prepareStatement(sqlWhere, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            rs = new PageableResultSet2(stmt.executeQuery());
            rs.setPageSize(PageSize);
            rs.gotoPage(CurPage);

            ResultSetMetaData rsMeta = rs.getMetaData();
            int intColCount = rsMeta.getColumnCount();
            // intRowCount is the number of rows on this page and sets PagesRowsTo. With page 3,
            // page size 20 and 15 rows, PageRowsFrom is 41 and PagesRowsTo is 55. CurPage and
            // PageSize are read back from the wrapper rather than copied from the arguments.
            int intRowCount = rs.getPageRowsCount();
            //-----------------------------------------------------
            //加入计算当前查询字段和值,等信息
            //-----------------------------------------------------
            //总记录数
            strResult.RowsCount = iTotalCount;

            //当前页
            strResult.CurPage = rs.getCurPage();

            //每页记录数
            strResult.PageSize = rs.getPageSize();

            //起始位置
            strResult.PageRowsFrom = (strResult.CurPage - 1) * strResult.PageSize + 1;

            //结束位置
            strResult.PagesRowsTo = strResult.PageRowsFrom + intRowCount - 1;

            // With no page rows or no columns, strData keeps whatever Query starts with, while the
            // count and position fields are already set.
            if (intRowCount > 0 && intColCount > 0)
            {
                getMaxRecord(intRowCount);

                strResult.strData = new String[intRowCount][intColCount];
                for (int i = 0; i < intRowCount; i++)
                {
                    for (int j = 0; j < intColCount; j++)
                    {
                        try
                        {
                            int columnType = rsMeta.getColumnType(j + 1);
                            String strVal = null;
                            switch (columnType)
                            {
                                case java.sql.Types.CLOB :
                                    strVal = readClob(rs.getClob(j + 1));
                                    break;
                                default :
                                    strVal = rs.getString(j + 1);
                                    break;
                            }
                            strResult.strData[i][j] = strVal;
                        }
                        catch (SQLException e)
                        {
                            strResult.strData[i][j] = null;
                        }

                    }
                    if (!rs.next())
                        break;
                }
            }
        }
        catch (Exception e)
        {
            LogWriter.error("[dblib] executeQueryEx Exception Error : " + sqlWhere + e, DBManager.class);
            strResult = null;
        }
        finally
        {
            freeResultSet(rs);
            freeStatement(stmt);
            freeConnection(conn);
        }

        return strResult;

    }

    /**
     * FUNCTION: 返回数据库查询所需要的信息.
     * 
     * @param String
     *            strDBName 数据库配置文件名称
     * @param String
     *            sqlWhere 要查询的sql条件
     * @param int
     *            PageSize 每页显示数
     * @param int
     *            CurPage 第几页
     * @param int
     *            iDBType 数据库类型
     * @param boolean
     *            bStripTrailingOrderBy true为去掉order by，false不去掉
     * @return Query string[][] 查询到的结果集和其它查询信息。
     */
    public static Query executeQueryEx(String strDBName, String sqlWhere, int PageSize, int CurPage, int iDBType, boolean bStripTrailingOrderBy)
    {
        Query strResult = new Query();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            conn = getConnection(strDBName);

            // Counts first; a zero or failed count returns null before any paging SQL is built.
            int iTotalCount = getTotalCount(conn, sqlWhere, CurPage, bStripTrailingOrderBy);

            if (iTotalCount < 1)
            {
                return null;
            }

            // CurPage is clamped into the range 1 to the page count, so an out-of-range request
            // gets the nearest page rather than an empty one.
            if (CurPage <= 0)
            {
                CurPage = 1;
            }

            // 45 rows with PageSize 20 give 3 pages, so a request for page 5 becomes page 3.
            int iTotalPage = getPageCount(iTotalCount, PageSize);

            if (CurPage > iTotalPage)
            {
                CurPage = iTotalPage;
            }

            // Here paging is done by the database: getQuerySQL rewrites sqlWhere for the dialect
            // chosen by iDBType, so only the current page's rows come back.
            stmt = conn.prepareStatement(getQuerySQL(iDBType, sqlWhere, PageSize, CurPage), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            rs = stmt.executeQuery();

            ResultSetMetaData rsMeta = rs.getMetaData();
            int intColCount = rsMeta.getColumnCount();
            int intRowCount = 0;

            // The page's row count comes from next, last and getRow, which is why the statement is
            // scroll-insensitive rather than forward-only.
            if (rs.next())
            {
                rs.last();
                intRowCount = rs.getRow();
            }

            //-----------------------------------------------------
            //加入计算当前查询字段和值,等信息
            //-----------------------------------------------------
            //总记录数
            strResult.RowsCount = iTotalCount;

            //当前页
            strResult.CurPage = CurPage;

            //每页记录数
            strResult.PageSize = PageSize;

            //起始位置
            strResult.PageRowsFrom = (strResult.CurPage - 1) * strResult.PageSize + 1;

            //结束位置
            strResult.PagesRowsTo = strResult.PageRowsFrom + intRowCount - 1;

            // Continuing the example, page 3 holds 5 rows, giving PageRowsFrom 41 and PagesRowsTo
            // 45. The Query reports the clamped CurPage and the PageSize argument.
            if (intRowCount > 0 && intColCount > 0)
            {
                getMaxRecord(intRowCount);
                strResult.strData = new String[intRowCount][intColCount];
                // Rewinds after the counting step left the cursor on the last row.
                rs.first();
                for (int i = 0; i < intRowCount; i++)
                {
                    for (int j = 0; j < intColCount; j++)
                    {
                        try
                        {
                            int columnType = rsMeta.getColumnType(j + 1);
                            String strVal = null;
                            switch (columnType)
                            {
                                case java.sql.Types.CLOB :
                                    strVal = readClob(rs.getClob(j + 1));
                                    break;
                                default :
                                    strVal = rs.getString(j + 1);
                                    break;
                            }
                            strResult.strData[i][j] = strVal;
                        }
                        catch (SQLException e)
                        {
                            strResult.strData[i][j] = null;
                        }

                    }
                    if (!rs.next())
                        break;
                }
            }
        }
        catch (Exception e)
        {
            LogWriter.error("[dblib] executeQueryEx Exception Error : " + sqlWhere + e, DBManager.class);
            strResult = null;
        }
        finally
        {
            freeResultSet(rs);
            freeStatement(stmt);
            freeConnection(conn);
        }

        return strResult;

    }

    /**
     * FUNCTION: 返回数据库查询得到的总页数.
     * 
     * @return int 总页数
     */
    private static int getPageCount(int iTotalCount, int PageSize)
    {
        // Zero rows means zero pages; this is checked first, so an empty result with PageSize 0
        // still gives 0.
        if (iTotalCount == 0)
            return 0;

        // PageSize 0 is treated as everything on one page instead of being used as a divisor.
        if (PageSize == 0)
            return 1;

        // Ceiling division through double: 45 / 20 = 2.25 truncates to 2 and is raised to 3, while
        // 40 / 20 = 2.0 stays 2.
        double tmpD = (double) iTotalCount / PageSize;
        int tmpI = (new Double(tmpD)).intValue();
        if (tmpD > tmpI)
        {
            tmpI = tmpI + 1;
        }

        return tmpI;
    }

    /**
     * FUNCTION: 返回数据库查询得到的总记录数.
     * 
     * @return int 总记录数
     */
    private static int getTotalCount(Connection conn, String sqlWhere, int CurPage, boolean bStripTrailingOrderBy)
    {
        // Handles the null that getConnection can return, so executeQueryEx sees a count of 0.
        if (conn == null)
            return 0;

        // FormatSQL derives the counting statement from sqlWhere, with bStripTrailingOrderBy
        // passed through. The first column of the first row is taken as the total.
        String sCountSQL = FormatSQL.createTotalCountSql(sqlWhere, bStripTrailingOrderBy);
        int iTotalCount = 0;

        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = conn.prepareStatement(sCountSQL);
            rs = stmt.executeQuery();
            if (rs.next())
            {
                iTotalCount = rs.getInt(1);
            }
            else
            {
                iTotalCount = 0;
            }
        }
        catch (Exception e)
        {
            // Errors are only logged; the method still returns the 0 it started with, which
            // callers read as no rows.
            LogWriter.error("[dblib] getTotalCount Exception Error : " + sqlWhere + e, DBManager.class);
        }
        finally
        {
            // The connection belongs to the caller and stays open; only the statement and result
            // set made here are closed.
            freeResultSet(rs);
            freeStatement(stmt);
        }

        return iTotalCount;
    }

    /**
     * FUNCTION: 根据数据库类型得到分页查询的正确sql.
     * 
     * @param int
     *            DBStyle 数据库类型
     * @param String
     *            sqlWhere 要查询的sql条件
     * @param int
     *            PageSize 每页显示数
     * @param int
     *            CurPage 第几页
     * @return String 查询语句
     */
    private static String getQuerySQL(int DBStyle, String sqlWhere, int PageSize, int CurPage)
    {
        // Page numbers below 1 are raised to 1 before the dialect SQL is built.
        if (CurPage < 1)
            CurPage = 1;
        String sRealSQL = "";
        //--------------------------------------------------------
        //0代表oracle数据库
        //--------------------------------------------------------
        switch (DBStyle)
        {
            // DBStyle codes follow the comments in this switch: 0 Oracle, 1 MSSQL, 2 MySQL, 3 DB2,
            // 4 Sybase, each handled by its own FormatSQL builder.
            case 0 :
                sRealSQL = FormatSQL.createOraclePagingSql(sqlWhere, PageSize, CurPage);
                break;
                //--------------------------------------------------------
                //1代表MSSQL数据库
                //--------------------------------------------------------
            case 1 :
                sRealSQL = FormatSQL.createMssqlPagingSql(sqlWhere, PageSize, CurPage,false);
                break;
                //--------------------------------------------------------
                //2代表MYSQL数据库
                //--------------------------------------------------------
            case 2 :
                sRealSQL = FormatSQL.createMysqlPagingSql(sqlWhere, PageSize, CurPage);
                break;
                //--------------------------------------------------------
                //3代表DB2数据库
                //--------------------------------------------------------
            case 3 :
                sRealSQL = FormatSQL.createDb2PagingSql(sqlWhere, PageSize, CurPage);
                break;
            //--------------------------------------------------------
            //4代表SYBASE数据库
            //--------------------------------------------------------
            case 4 :
                sRealSQL = FormatSQL.createSybasePagingSql(sqlWhere, PageSize, CurPage);
                break;
            // Any other DBStyle leaves the SQL as the empty string, which executeQueryEx then
            // prepares as it stands.
            default :
                break;
        }

        // The rewritten SQL is logged at debug level only.
        LogWriter.debug("[dblib] getQuerySQL sql : " + sRealSQL , DBManager.class);
        return sRealSQL;
    }

    //从clob字段读取内容
    public static String readClob(Clob clob)
    {
        StringBuilder stringBuilder = new StringBuilder();
        // A null CLOB, or one whose toString() is empty, gives "" without opening a stream.
        if ((clob == null) || (clob.toString().equals("")))
        {
            return "";
        }
        else
        {
            try
            {
                // Characters are copied one at a time through a BufferedReader into a StringWriter
                // until read() returns -1, so the whole content is read whatever its length.
                Reader reader = clob.getCharacterStream();
                BufferedReader in = new BufferedReader(reader);
                StringWriter out = new StringWriter();

                int c;

                while ((c = in.read()) != -1)
                {
                    out.write(c);
                }
                stringBuilder.append(out.toString());

            }
            catch (IOException iex)
            {
                // Read failures return null instead of throwing, so the calling query stores a
                // null cell without reaching its SQLException handler.
                LogWriter.error("[dblib] readClob IOException Error : " + iex , DBManager.class);
                return null;
            }
            catch (SQLException sex)
            {
                LogWriter.error("[dblib] readClob SQLException Error : " + sex , DBManager.class);
                return null;
            }
        }

        return stringBuilder.toString();
    }

    /**
     * FUNCTION: UPDATE或者DELETE等操作数据库.
     * 
     * @param String
     *            strDBName 数据库配置文件名称
     * @param String
     *            sqlWhere 要查询的sql条件
     * @param Object...
     *            params sql中?占位符依次对应的参数值；没有参数时语句原样执行
     * @return boolean 执行结果
     */
    public static boolean executeUpdate(String strDBName, String sqlWhere, Object... params)
    {
        Connection conn = null;
        Statement stmt = null;

        // A null statement gets false before any connection is taken, and is logged at debug
        // rather than error level.
        if (sqlWhere == null)
        {
            LogWriter.debug("[dblib] executeUpdate SQLException Error : " + sqlWhere , DBManager.class);
            return false;
        }

        try
        {
            conn = getConnection(strDBName);
            // With no params the text runs as a plain Statement exactly as given. Otherwise the ?
            // placeholders are bound in order: executeUpdate("db", "DELETE FROM T WHERE ID=?", 7)
            // binds 7 to the first placeholder.
            if (params.length == 0)
            {
                stmt = conn.createStatement();
                stmt.executeUpdate(sqlWhere);
            }
            else
            {
                // Forward-only is enough because no result set is read; the cast on the next line
                // holds because prepare returns a PreparedStatement kept in a Statement variable.
                stmt = prepare(conn, sqlWhere, params, ResultSet.TYPE_FORWARD_ONLY);
                ((PreparedStatement) stmt).executeUpdate();
            }
        }
        catch (Exception e)
        {
            // Any exception, including one from a null connection or an explicitly null params
            // array, gives false; finally still releases the statement and connection.
            LogWriter.error("[dblib] executeUpdate SQLException Error : " + sqlWhere + e , DBManager.class);
            return false;
        }
        finally
        {
            freeStatement(stmt);
            freeConnection(conn);
        }

        // The affected-row count is not examined: true only means that no exception occurred, so
        // an UPDATE that matches no rows still returns true.
        return true;
    }

    /**
     * FUNCTION: CLOB字段入库.
     * WARNNING: 该方法只支持Oracle数据库.
     * 
     * @param String
     *            strDBName 数据库配置文件名称
     * @param String[]
     *            strFieldName 要入库的字段
     * @param String[]
     *            strFieldValue 要入库字段所对应的值
     * @param String
     *            strTableName 表名称
     * @param String
     *            strWhere 过滤条件
     * @return (void)
     */
    public static void doClob(String strDBName, String[] strFieldName, String[] strFieldValue, String strTableName, String strWhere)
    {
        // Names and values must be non-null arrays of equal length, because value i is written to
        // selected column i + 1.
        if (strFieldName != null && strFieldValue != null && strFieldName.length == strFieldValue.length)
        {

        }
        else
        {
            LogWriter.debug("[dblib] doClob : strFieldName length != strFieldValue length" , DBManager.class);
            return;
        }

        // The table name and the filter below must be non-blank; each check only logs and returns,
        // with nothing reported to the caller.
        if (strTableName != null && strTableName.trim().length() != 0)
        {

        }
        else
        {
            LogWriter.error("[dblib] doClob : strTableName is null" , DBManager.class);
            return;
        }

        if (strWhere != null && strWhere.trim().length() != 0)
        {

        }
        else
        {
            LogWriter.error("[dblib] doClob : strWhere is null" , DBManager.class);
            return;
        }

        // sql
        String strSql = " SELECT ";
        // input string
        String strTemp = "";
        // Builds a comma-separated column list and skips null names: {"BODY", "NOTE"} gives
        // "BODY,NOTE". The positional mapping of values to columns holds only when no name is
        // skipped.
        for (int i = 0; i < strFieldName.length; i++)
        {
            if (strFieldName[i] == null || strFieldName.length <= 0)
            {
                continue;
            }

            strTemp += strTemp.length() == 0 ? strFieldName[i] : "," + strFieldName[i];
        }

        strSql += strTemp + " FROM ";
        strSql += strTableName;
        // strWhere is appended directly after the table name with no separator, so it must carry
        // its own leading space and keyword. Table DOC with " WHERE ID=1" gives " SELECT BODY,NOTE
        // FROM DOC WHERE ID=1 FOR UPDATE".
        strSql += strWhere;
        strSql += " FOR UPDATE";

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;

        // Taken outside the try; if the connection is null, setAutoCommit below throws inside the
        // try and the error is logged.
        conn = getConnection(strDBName);
        try
        {
            // Auto-commit is switched off so the FOR UPDATE row locks last until the commit below
            // and cover every CLOB write of this call.
            conn.setAutoCommit(false);
            stmt = conn.createStatement();
            rs = stmt.executeQuery(strSql);
            //CLOB字段入库内容
            String strBLOBContent = "";
            CLOB clob = null;
            // Every row matching the filter gets the same values.
            while (rs.next())
            {
                for (int i = 0; i < strFieldValue.length; i++)
                {
                    // The cast needs the Oracle driver's CLOB, and each column must already hold a
                    // CLOB locator, since a null value fails here and stops the whole write.
                    clob = (CLOB) rs.getClob(i + 1);
                    // Using the locator to access the character stream of the CLOB in write mode
                    BufferedWriter os = new BufferedWriter(clob.getCharacterOutputStream());
                    // A null value is written as "". Closing the writer after each value flushes
                    // it into the locator before the next column is handled.
                    strBLOBContent = strFieldValue[i] == null ? "" : strFieldValue[i];
                    os.write(strBLOBContent);
                    os.close();
                }
            }
            // The commit makes all the writes visible together; auto-commit is then switched back
            // on before the connection goes back to the pool.
            conn.commit();
            conn.setAutoCommit(true);
            return;
        }
        catch (Exception ex)
        {
            // Failures are only logged; the void return gives the caller no signal.
            LogWriter.error("[dblib] doClob Exception Error : " + strSql + ex , DBManager.class);
            return;
        }
        finally
        {
            freeResultSet(rs);
            freeStatement(stmt);
            // Returns the borrowed connection to the pool.
            freeConnection(conn);
        }
    }

    /**
     * FUNCTION: CLOB字段入库.
     * WARNNING: 该方法只支持Oracle数据库.
     * 
     * @param Connection
     *            conn 要传入的数据库连接
     * @param String[]
     *            strFieldName 要入库的字段
     * @param String[]
     *            strFieldValue 要入库字段所对应的值
     * @param String
     *            strTableName 表名称
     * @param String
     *            strWhere 过滤条件
     * @return (void)
     */
    public static void doClob(Connection conn, String[] strFieldName, String[] strFieldValue, String strTableName, String strWhere)
    {
        // Same checks and SELECT ... FOR UPDATE as the pool-name overload; the difference is that
        // the caller owns the connection.
        if (strFieldName != null && strFieldValue != null && strFieldName.length == strFieldValue.length)
        {

        }
        else
        {
            LogWriter.debug("[dblib] doClob : strFieldName length != strFieldValue length" , DBManager.class);
            return;
        }

        if (strTableName != null && strTableName.trim().length() != 0)
        {

        }
        else
        {
            LogWriter.error("[dblib] doClob : strTableName is null" , DBManager.class);
            return;
        }

        if (strWhere != null && strWhere.trim().length() != 0)
        {

        }
        else
        {
            LogWriter.error("[dblib] doClob : strWhere is null" , DBManager.class);
            return;
        }

        // sql
        String strSql = " SELECT ";
        // input string
        String strTemp = "";
        for (int i = 0; i < strFieldName.length; i++)
        {
            if (strFieldName[i] == null || strFieldName.length <= 0)
            {
                continue;
            }

            strTemp += strTemp.length() == 0 ? strFieldName[i] : "," + strFieldName[i];
        }

        strSql += strTemp + " FROM ";
        strSql += strTableName;
        strSql += strWhere;
        strSql += " FOR UPDATE";

        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            // Because this is the caller's connection, the commit below also commits any work the
            // caller left pending on it, and auto-commit is on afterwards whatever the mode was on
            // entry.
            conn.setAutoCommit(false);
            stmt = conn.createStatement();
            rs = stmt.executeQuery(strSql);
            //CLOB字段入库内容
            String strBLOBContent = "";
            CLOB clob = null;
            while (rs.next())
            {
                for (int i = 0; i < strFieldValue.length; i++)
                {
                    clob = (CLOB) rs.getClob(i + 1);
                    // Using the locator to access the character stream of the CLOB in write mode
                    BufferedWriter os = new BufferedWriter(clob.getCharacterOutputStream());
                    strBLOBContent = strFieldValue[i] == null ? "" : strFieldValue[i];
                    os.write(strBLOBContent);
                    os.close();
                }
            }
            conn.commit();
            conn.setAutoCommit(true);
            return;
        }
        catch (Exception ex)
        {
            LogWriter.error("[dblib] doClob Exception Error : " + strSql + ex , DBManager.class);
            // 撤销未完成的写入，恢复调用者连接的自动提交
            try
            {
                // The rollback also discards any uncommitted work the caller had on this
                // connection, not just this method's writes.
                conn.rollback();
                conn.setAutoCommit(true);
            }
            catch (SQLException e)
            {
            }
            return;
        }
        finally
        {
            // The connection is left open because the caller owns it.
            freeResultSet(rs);
            freeStatement(stmt);
        }
    }

    /**
     * FUNCTION: 查询第三方数据.
     * 
     * @param String
     *            strDBName 数据库配置文件名称
     * @param String
     *            sqlWhere 要查询的sql条件
     * @return String[][] 查询结果集
     */
    public static String[][] executeQueryAscii(String strDBName, String sqlWhere)
    {
        String[][] strResult = null;
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;

        try
        {
            conn = getConnection(strDBName);
            // Follows the same counting and copying steps as the varargs executeQuery, but with
            // unbound SQL and a different read for non-CLOB cells.
            stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            rs = stmt.executeQuery(sqlWhere);
            ResultSetMetaData rsMeta = rs.getMetaData();
            int intColCount = rsMeta.getColumnCount();
            int intRowCount = 0;
            if (rs.next())
            {
                rs.last();
                intRowCount = rs.getRow();
            }

            // No rows gives a zero-length array, keeping null for failures only.
            if (intRowCount == 0)
            {
                strResult = new String[intRowCount][intColCount];
                return strResult;
            }

            rs.first();
            if (intRowCount > 0 && intColCount > 0)
            {
                getMaxRecord(intRowCount);
                strResult = new String[intRowCount][intColCount];
                for (int i = 0; i < intRowCount; i++)
                {
                    for (int j = 0; j < intColCount; j++)
                    {
                        try
                        {
                            int columnType = rsMeta.getColumnType(j + 1);
                            String strVal = null;
                            switch (columnType)
                            {
                                case java.sql.Types.CLOB :
                                    strVal = readClob(rs.getClob(j + 1));
                                    break;
                                default :
                                {
                                    strVal = "";
                                    String input = null;
                                    BufferedReader reader = null;
                                    // Non-CLOB cells are read line by line from the ASCII stream
                                    // using InputStreamReader's platform default charset. readLine
                                    // drops line breaks, so "a\nb" becomes "ab", and a null stream
                                    // leaves "".
                                    if (rs.getAsciiStream(j + 1) != null)
                                    {
                                        reader = new BufferedReader(new InputStreamReader(rs.getAsciiStream(j + 1)));
                                        // An IOException from readLine is not a SQLException, so
                                        // it bypasses the per-cell handler and the whole call
                                        // returns null.
                                        while ((input = reader.readLine()) != null)
                                        {
                                            strVal += input;
                                        } //while
                                    } //if (size)
                                    if (reader != null)
                                        reader.close();
                                }
                                    break;
                            } //switch
                            strResult[i][j] = strVal;
                        }
                        catch (SQLException e)
                        {
                            strResult[i][j] = null;
                        }
                    }
                    if (!rs.next())
                        break;
                }
            }
        }
        catch (Exception e)
        {
            LogWriter.error("[dblib] executeQueryAscii Exception Error : " + sqlWhere + e, DBManager.class);
            strResult = null;
        }
        finally
        {
            freeResultSet(rs);
            freeStatement(stmt);
            freeConnection(conn);
        }

        return strResult;
    }

    /**
     * FUNCTION: 生成只读的PreparedStatement，并依次绑定sql中?占位符的参数值.
     */
    private static PreparedStatement prepare(Connection conn, String sql, Object[] params, int resultSetType) throws SQLException
    {
        // Parameters are bound by position with setObject, params[0] to the first ?, so the array
        // length must match the placeholder count; an empty array binds nothing.
        PreparedStatement stmt = conn.prepareStatement(sql, resultSetType, ResultSet.CONCUR_READ_ONLY);
        for (int i = 0; i < params.length; i++)
        {
            stmt.setObject(i + 1, params[i]);
        }
        return stmt;
    }

    /**
     * Releases in reverse order of acquisition for callers that manage their own resources; any
     * argument may be null.
     */
    public static void close(ResultSet rs, PreparedStatement stmt, Connection conn)
    {
        freeResultSet(rs);
        freeStatement(stmt);
        freeConnection(conn);
    }

    /**
     * FUNCTION: 关闭数据库连接
     * 参数: 待关闭数据连接
     * 返回: 是否成功关闭数据库连接（true:成功,false:失败）
     */
    public static boolean freeConnection(Connection conn)
    {
        // close() on a connection from getConnection hands it back to its Proxool pool; null
        // counts as success.
        if (conn != null)
        {
            try
            {
                conn.close();
                conn = null;
                return true;
            }
            catch (SQLException e)
            {
                LogWriter.error("[dblib] freeConnection SQLException Error : " + e, DBManager.class);
                return false;
            }
        }
        return true;
    }

    /**
     * FUNCTION: 释放数据库操作节点
     * 参数: 待释放数据库操作节点。
     * 返回: 是否成功关闭数据库操作节点（true:成功,false:失败）
     */
    public static boolean freeStatement(Statement stmt)
    {
        // Calls with a PreparedStatement-typed argument inside this class resolve to the private
        // overload below, which behaves the same way.
        if (stmt != null)
        {
            try
            {
                stmt.close();
                stmt = null;
                return true;
            }
            catch (SQLException e)
            {
                LogWriter.error("[dblib] freeStatement SQLException Error : " + e, DBManager.class);
                return false;
            }
        }
        return true;
    }

    /**
     * FUNCTION: 释放数据库操作节点
     * 参数: 待释放数据库操作节点。
     * 返回: 是否成功关闭数据库操作节点（true:成功,false:失败）
     */
    private static boolean freeStatement(PreparedStatement stmt)
    {
        // Chosen by overload resolution for PreparedStatement-typed variables.
        if (stmt != null)
        {
            try
            {
                stmt.close();
                stmt = null;
                return true;
            }
            catch (SQLException e)
            {
                LogWriter.error("[dblib] freeStatement SQLException Error : " + e, DBManager.class);
                return false;
            }
        }
        return true;
    }

    /**
     * FUNCTION: 释放数据库巡回结果集
     * 参数: 待释放数据库巡回结果集
     * 返回: 是否成功关闭数据库巡回结果集（true:成功,false:失败）
     */
    public static boolean freeResultSet(ResultSet rs)
    {
        // Null counts as success, so the finally blocks can call this before checking what was
        // acquired.
        if (rs != null)
        {
            try
            {
                rs.close();
                rs = null;
                return true;
            }
            catch (SQLException e)
            {
                LogWriter.error("[dblib] freeResultSet SQLException Error : " + e, DBManager.class);
                return false;
            }
        }
        return true;
    }

    /**
     * FUNCTION: 释放数据库巡回结果集
     * 参数: 待释放数据库巡回结果集
     * 返回: 是否成功关闭数据库巡回结果集（true:成功,false:失败）
     */
    private static boolean freeResultSet(PageableResultSet2 rs)
    {
        // Chosen for variables declared as PageableResultSet2; close failures are logged and
        // reported as false.
        if (rs != null)
        {
            try
            {
                rs.close();
                rs = null;
                return true;
            }
            catch (SQLException e)
            {
                LogWriter.error("[dblib] freeResultSet SQLException Error : " + e, DBManager.class);
                return false;
            }
        }
        return true;
    }

    /**
     * FUNCTION: 加入单引号
     * 参数: 待处理的字符串
     * 返回: 单引号转义后的字符串
     */
    public static String chkStr(String s)
    {
        // Doubles every single quote for use inside a SQL string literal: it's becomes it''s, and
        // null gives "".
        StringBuffer sb = new StringBuffer("");
        if (s != null)
        {
            for (int i = 0; i < s.length(); i++)
            {
                char cc = s.charAt(i);
                if (cc == '\'')
                    sb.append('\'');
                sb.append(cc);
            }
        }
        return sb.toString();
    }

    public static void clearConnection()
    {
        // ProxoolFacade.shutdown() stops the Proxool pools that getConnection draws from, so it
        // belongs after all database work is finished.
        ProxoolFacade.shutdown();
    }

    public static void main(String[] args)
    {

    }
}
