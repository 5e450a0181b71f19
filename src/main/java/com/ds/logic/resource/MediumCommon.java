/*
 * Shared helpers for media resources: a duplicate check that counts rows in a media table picked
 * by a style code, a parser from a six-digit hex string to a Color, and a length count that weighs
 * non-ASCII characters as two. The duplicate check builds its SQL as text and runs it through
 * Manager with the app ID read at construction.
 */
package com.ds.logic.resource;

import com.ds.common.log.LogWriter;
import com.ds.dbmanager.Manager;
import com.ds.sys.SysInfo;

import java.awt.Color;

public class MediumCommon {

    private String strAppId = "1";
    /**
     * The duplicate query is always restricted to web ID 1.
     */
    private int iWebId = 1;

    public MediumCommon() {
        strAppId = SysInfo.appId;
        
    }

    /**
     * 检查重复
     * @param style int : 图片4，Flash5，附件6，媒体8，脚本9
     * @param strField String : 检查的字段
     * @param strValue String : 检查的值
     * @param styleId int : 对应的类别ID
     * @return boolean
     */
    public boolean checkRepeat(int style, String strField, String strValue,
                               int styleId) {
        String strTable = "";

        // Style 7 and other codes outside 4, 5, 6, 8, 9 fall to the default branch.
        switch (style) {
        case 4:
            strTable = "picture";
            break;
        case 5:
            strTable = "flash";
            break;
        case 6:
            strTable = "attach";
            break;
        case 8:
            strTable = "media";
            break;
        case 9:
            strTable = "script";
            break;
        // An unknown style returns true, so callers treat it as a duplicate.
        default:
            LogWriter.debug(new StringBuffer("[checkRepeat] Can't match the type： ").append(style).
                            toString(),
                            MediumCommon.class);
            return true;
        }

        StringBuffer sqlBuf = new StringBuffer();

        sqlBuf.append("SELECT COUNT(i_id)").append(" FROM ").append(strTable);
        // Style 4, styleId 3, field vc_name, value a'b gives: SELECT COUNT(i_id) FROM picture
        // WHERE b_trashed=0 AND i_typeid=3 AND vc_name='a''b' AND i_webid=1; strField goes in
        // as-is.
        sqlBuf.append(" WHERE b_trashed=0 AND i_typeid=").append(styleId).
                append(new StringBuffer(" AND ").append(strField).toString()).
                append("='").append(strValue.replaceAll("'", "''")).append("'").
                append(" AND i_webid=").append(iWebId);

        boolean bl = false;
        try {
            String[][] strData = Manager.doQuery(strAppId, sqlBuf.toString());

            // Any count other than "0" means a duplicate; an empty result or a query error gives
            // false.
            if (strData != null && strData.length != 0) {
                if (!"0".equals(strData[0][0])) {
                    bl = true;
                } else {
                    bl = false;
                }
            }
        }
        catch (Exception ex) {
            LogWriter.error(new StringBuffer("[checkRepeat] ").append(ex.getMessage()).
                            toString(),
                            MediumCommon.class);
            bl = false;
        }

        return bl;
    }

    /**
     * 对颜色的处理
     * @param fontcolor String
     * @return Color
     */
    public Color getColor(String fontcolor) {
        Color color = null;
        if (fontcolor == null || fontcolor.trim().length() == 0) {
            return color;
        }
        // Reads RRGGBB, so "FF8000" becomes (255,128,0); fewer than six characters throws from
        // substring, which is outside the try.
        String red = fontcolor.substring(0, 2);
        String green = fontcolor.substring(2, 4);
        String blue = fontcolor.substring(4, 6);
        int nred = 0;
        int ngreen = 0;
        int nblue = 0;
        try {
            // A bad hex pair leaves it and later parts at 0: "FFZZ00" gives (255,0,0).
            nred = Integer.parseInt(red, 16);
            ngreen = Integer.parseInt(green, 16);
            nblue = Integer.parseInt(blue, 16);
        } catch (Exception e) {
            LogWriter.error(new StringBuffer("[getColor] ").append(e.getMessage()).
                            toString(),
                            MediumCommon.class);
        }

        color = new Color(nred, ngreen, nblue);

        return color;
    }

    /**
     * Characters above 127 count as two: "ab中" gives 4; a null string throws.
     */
    public int getLenth(String str) {
        int nlen = 0;
        char[] ch = str.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            if (ch[i] > 127) {
                nlen += 2;
            } else {
                nlen++;
            }
        }
        return nlen;
    }

    public static void main(String[] args) {

    }

}
