/*
 * Records one filter choice: its type, display text, tab index and tab kind, plus a line index for
 * multi-select choices and a value for price ranges. Each of the three bulk setters fills in one
 * kind of choice in a single call. None of them clears the fields it skips, so a reused bean keeps
 * stale values from earlier calls.
 */
package com.cn.jalnenex.fresh;

public class FilterSelectBean {
    private String type;  //选择类型
    private String text; //选择内容
    private int tabPosition; // 所选tab
    private int tabType; // tab 类别 2、多选 3、价格范围
    private int linePosition1;

    /**
     * Leaves linePosition1 and value as they were.
     */
    public void setFilterSelect(String type, String text, int tabPosition,int tabType) {
        this.type = type;
        this.text = text;
        this.tabPosition = tabPosition;
        this.tabType = tabType;
    }

    public void setMultiFilterSelect(String type, String text, int tabPosition,int linePosition) {
        this.type = type;
        this.text = text;
        this.tabPosition = tabPosition;
        this.tabType = 2;
        this.linePosition1 = linePosition;
    }

    private String value;

    /**
     * Sets tabType to 3 but leaves tabPosition and linePosition1 untouched, so a bean reused after
     * setMultiFilterSelect still reports the old tab and line.
     */
    public void setPriceLevelSelect(String type, String value,String text) {
        this.type = type;
        this.text = text;
        this.value = value;
        this.tabType= 3;
    }

    public int getLinePosition1() {
        return linePosition1;
    }

    public void setLinePosition1(int linePosition1) {
        this.linePosition1 = linePosition1;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }
}
