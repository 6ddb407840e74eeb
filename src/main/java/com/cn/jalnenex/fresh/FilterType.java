/*
 * Seven product kinds; ordinal() gives 0 to 6 in the order listed.
 */
package com.cn.jalnenex.fresh;

//0全部1景点2酒店3景酒4专线5自由行6自驾
public enum FilterType {
    ALL, SCENIC, HOTEL, SCENIC_HOTEL, ROUTE, PC, SELF_DRIVE
}
