/*
 * Wraps a caller's SELECT into database-specific paging queries and a COUNT(*) query, using only
 * string concatenation. Oracle, SQL Server and DB2 nest the query and number its rows, MySQL
 * appends LIMIT, and Sybase rewrites the leading SELECT. indexOfTrailingOrderBy finds the outer
 * ORDER BY so that it can be cut off or moved inside ROW_NUMBER().
 */
package com.ds.dblib.core;

/**
 * 生成各数据库的分页SQL与总记录数SQL。页码从1开始，第curPage页为第
 * (curPage-1)*pageSize+1 至 curPage*pageSize 条记录；原查询的列排在前面。
 */
public class FormatSQL {

    /**
     * 总记录数SQL，第一列为sql的记录数
     *
     * @param sql                   查询语句
     * @param stripTrailingOrderBy  true时去掉最后一个（不在括号内的）order by
     */
    public static String createTotalCountSql(String sql, boolean stripTrailingOrderBy) {
        if (stripTrailingOrderBy) {
            sql = sql.substring(0, indexOfTrailingOrderBy(sql));
        }
        // Stripping matters where a derived table may not carry its own ORDER BY, as in SQL
        // Server.
        return "SELECT COUNT(*) FROM (" + sql + ") t_count";
    }

    public static String createOraclePagingSql(String sql, int pageSize, int curPage) {
        // For pageSize 10 and curPage 3, the inner filter keeps ROWNUM <= 30 and the outer one
        // keeps rownum_ > 20, which gives rows 21 to 30.
        return "SELECT * FROM (SELECT t_page.*, ROWNUM rownum_ FROM (" + sql + ") t_page WHERE ROWNUM <= "
                + (curPage * pageSize) + ") WHERE rownum_ > " + ((curPage - 1) * pageSize);
    }

    /**
     * SQL Server 2005及以上：按ROW_NUMBER()分页
     *
     * @param stripTrailingOrderBy  true时不按原查询的order by排序
     */
    public static String createMssqlPagingSql(String sql, int pageSize, int curPage, boolean stripTrailingOrderBy) {
        int nOrder = indexOfTrailingOrderBy(sql);
        // OVER() needs an ORDER BY here, so "(SELECT 0)" gives a constant order when no outer
        // ORDER BY exists or stripping is asked for. "select a from t order by a" splits into
        // "select a from t " and "order by a".
        String strOrder = nOrder == sql.length() || stripTrailingOrderBy ? "ORDER BY (SELECT 0)" : sql.substring(nOrder);
        return rowNumberPaging(sql.substring(0, nOrder), strOrder, pageSize, curPage);
    }

    public static String createMysqlPagingSql(String sql, int pageSize, int curPage) {
        // The offset comes before the count, so page 3 of 10 gives "LIMIT 20, 10".
        return sql + " LIMIT " + ((curPage - 1) * pageSize) + ", " + pageSize;
    }

    public static String createDb2PagingSql(String sql, int pageSize, int curPage) {
        return rowNumberPaging(sql, "", pageSize, curPage);
    }

    /**
     * Sybase：TOP ... START AT
     */
    public static String createSybasePagingSql(String sql, int pageSize, int curPage) {
        // The match ignores case, and $1 keeps DISTINCT. Page 3 of 10 gives "SELECT TOP 10 START
        // AT 21".
        return sql.trim().replaceFirst("(?i)^select(\\s+distinct)?", "SELECT$1 TOP " + pageSize + " START AT "
                + ((curPage - 1) * pageSize + 1));
    }

    private static String rowNumberPaging(String sql, String strOrder, int pageSize, int curPage) {
        // BETWEEN is inclusive, so page 3 of 10 gives 21 AND 30.
        return "SELECT * FROM (SELECT t_page.*, ROW_NUMBER() OVER(" + strOrder + ") AS rownum_ FROM (" + sql
                + ") t_page) t_rows WHERE rownum_ BETWEEN " + ((curPage - 1) * pageSize + 1) + " AND "
                + (curPage * pageSize) + " ORDER BY rownum_";
    }

    /**
     * 最后一个不在括号和引号内的order by的位置，没有时为sql的长度
     */
    private static int indexOfTrailingOrderBy(String sql) {
        String lower = sql.toLowerCase();
        int nDepth = 0;
        boolean bQuote = false;
        // The length stands for "not found", so substring(0, nFound) then keeps the whole query.
        int nFound = sql.length();
        for (int i = 0; i < lower.length(); i++) {
            char ch = lower.charAt(i);
            if (ch == '\'') {
                // A doubled quote toggles twice, so escaped quotes leave the state as it was.
                bQuote = !bQuote;
            } else if (!bQuote && ch == '(') {
                nDepth++;
            } else if (!bQuote && ch == ')') {
                nDepth--;
            } else if (!bQuote && nDepth == 0 && lower.startsWith("order", i)
                    && (i == 0 || !Character.isLetterOrDigit(lower.charAt(i - 1)) && lower.charAt(i - 1) != '_')
                    && lower.substring(i + 5).matches("(?s)\\s+by\\b.*")) {
                // Matches only a whole word "order" at depth 0 that is followed by whitespace and
                // "by". Later matches overwrite earlier ones, so in "select * from (select a from
                // t order by a) x order by b" the outer one wins.
                nFound = i;
            }
        }
        return nFound;
    }
}
