/*
 * Describes a ResultSet that can also be read page by page, with a settable page size, page and
 * row counts, the current page and jumps between pages.
 */
package com.ds.dblib.core;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface Pageable extends ResultSet {
    int getPageCount();
    int getPageRowsCount();
    int getPageSize();
    void gotoPage(int pageNum);
    void setPageSize(int rows);

    int getRowsCount();

    void pageFirst()  throws SQLException;
    void pageLast()  throws SQLException;
    int getCurPage();
}
