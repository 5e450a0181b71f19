/*
 * Builds HTML table markup as strings by calling HTMLParser start and end methods around
 * caller-supplied cell text. Each builder opens a table, emits rows and cells in nested order and
 * closes every tag it opened, so the fragment it returns is balanced. The array builders alternate
 * between two TD styles, and the grid builder also alternates between two TR styles: even indexes
 * get the first style and odd ones the second. Cell values are appended exactly as given.
 */
package com.ds.taglib.listview;

import com.ds.taglib.baseclass.HTMLParser;
import com.ds.taglib.baseclass.TD;
import com.ds.taglib.baseclass.TR;
import com.ds.taglib.baseclass.Table;

public class HTMLDefine{

    /**
     * Wraps one value in a table with one row and one cell, styled by tb, tr and td.
     */
    public String getOneRowOneCol(HTMLParser hp,Table tb,TR tr,TD td,String value){
        String s = "";
        s += hp.startTable(tb);
        s += hp.startTR(tr);
        s += hp.startTD(td);
        s += value;
        s += hp.endTD();
        s += hp.endTR();
        s += hp.endTable();
        return s;
    }

    /**
    * 生成一行多列
    **/
    public String getOneRowMoreCol(HTMLParser hp,Table tb,TR tr,TD td1,TD td2,String[] value){
        // A null or empty array yields "" instead of an empty table.
        if(value == null || value.length == 0){
            return "";
        }

        String s = "";
        s += hp.startTable(tb);
        s += hp.startTR(tr);
        TD td = null;
        for(int i = 0;i < value.length;i++){
            // Cell styles alternate by position, so three values get td1, td2, td1.
            td = i % 2 == 0 ? td1 : td2;

            s += hp.startTD(td);
            s += value[i];
            s += hp.endTD();
        }
        s += hp.endTR();
        s += hp.endTable();
        return s;
    }

    /**
    * 生成多行一列
    **/
    public String getMoreRowOneCol(HTMLParser hp,Table tb,TR tr,TD td1,TD td2,String[] value){
        if(value == null || value.length == 0){
            return "";
        }

        String s = "";
        s += hp.startTable(tb);
        TD td = null;
        for(int i = 0;i < value.length;i++){
            // Each value gets its own row, and every row shares tr while the cell style alternates
            // by value index.
            s += hp.startTR(tr);

            td = i % 2 == 0 ? td1 : td2;

            s += hp.startTD(td);
            s += value[i];
            s += hp.endTD();
            s += hp.endTR();
        }
        s += hp.endTable();
        return s;
    }

    /**
    * 生成多行多列
    **/
    public String getMoreRowMoreCol(HTMLParser hp,Table tb,TR tr1,TR tr2,TD td1,TD td2,String[][] value){
        if(value == null || value.length == 0){
            return "";
        }

        String s = "";
        s += hp.startTable(tb);
        TR tr = null;
        TD td = null;
        // Rows alternate tr1 and tr2 by row index, and cells alternate td1 and td2 by column
        // index, restarting at td1 on each row. In a 2x2 grid, row 0 uses tr1 and row 1 uses tr2,
        // each with cells td1 then td2. Inner rows may differ in length.
        for(int i = 0;i < value.length;i++){
            tr = i % 2 == 0 ? tr1 : tr2;
            s += hp.startTR(tr);

            for(int j = 0;j < value[i].length;j++){
                td = j % 2 == 0 ? td1 : td2;
                s += hp.startTD(td);
                s += value[i][j];
                s += hp.endTD();
            }
            s += hp.endTR();
        }
        s += hp.endTable();
        return s;
    }


    public static void main(String[] args) {

    }
}
