/*
 * Computes the next key for a table by querying a column's highest value through Manager.doQuery,
 * adding one and zero-padding it to a minimum width.
 */
package com.ds.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.dbmanager.Manager;

public class TableKeyLogic {
    // Returns MAX(field)+1, left-padded with zeros to the given length
    public static String getStrMaxKey(String strAppID, String tablename,
                                      String field, int length) {
        try {
            String sql = "SELECT MAX(" + field + ") FROM " + tablename;
            String[][] data = Manager.doQuery(strAppID, sql);
            // With no rows, max stays 0, so the first key is 1.
            int max = 0;
            if (data != null && data.length > 0) {
                max = Convert.getStringValueInt(data[0][0]);
            }
            max++;
            String str_max = String.valueOf(max);
            // Example: MAX 41 with length 5 gives 00042, while longer values come back
            // untruncated.
            if (str_max.length() < length) {
                // The length is fixed before the loop because str_max grows on each pass.
                int nowlen = str_max.length();
                for (int i = 0; i < length - nowlen; i++) {
                    str_max = "0" + str_max;
                }
                return str_max;
            }
            return str_max;
        } catch (Exception e) {
        	LogWriter.error("getStrMaxKey Error:", TableKeyLogic.class);
        }
        // A caught exception is logged and yields "0".
        return "0";
    }

    public static void main(String[] args) {
    }
}
