/*
 * Wraps a list of PackagePlanInfo whose getter never returns null. When the field is unset, each
 * call returns a fresh empty list that is not stored, so adding to it leaves this object
 * unchanged.
 */
package com.cn.jalnenex;

import java.util.ArrayList;

/**
 * 路线产品套餐列表
 */
public class PackagePlanListInfos {
    private ArrayList<PackagePlanInfo> info;

    public ArrayList<PackagePlanInfo> getInfo() {
        return info == null?new ArrayList<PackagePlanInfo>():info;
    }

    public void setInfo(ArrayList<PackagePlanInfo> info) {
        this.info = info;
    }
}
