/*
 * Mutable holder for three column indexes (defaults 0, 1 and 3) and two column names. Each value
 * is exposed both as a public field and through a getter/setter pair.
 */
package com.ds.taglib.listview;

public class KEYIndex {
    //字段名称
    public int idIndex = 0;
    public int titleIndex = 1;
    /**
     * No field here defaults to index 2; the creation-time position skips it.
     */
    public int createtimeIndex = 3;


    /**
     * Default names stay in place until a setter replaces them, and the setters accept any string,
     * including null.
     */
    public String titleName = "vc_title";
    public String createtimeName = "vc_createtime";

    public KEYIndex() {
    }

    public String getCreatetimeName() {
        return createtimeName;
    }

    public void setCreatetimeName(String createtimeName) {
        this.createtimeName = createtimeName;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getCreatetimeIndex() {
        return createtimeIndex;
    }

    public void setCreatetimeIndex(int createtimeIndex) {
        this.createtimeIndex = createtimeIndex;
    }

    public int getIdIndex() {
        return idIndex;
    }

    public void setIdIndex(int idIndex) {
        this.idIndex = idIndex;
    }

    public int getTitleIndex() {
        return titleIndex;
    }

    public void setTitleIndex(int titleIndex) {
        this.titleIndex = titleIndex;
    }
}
