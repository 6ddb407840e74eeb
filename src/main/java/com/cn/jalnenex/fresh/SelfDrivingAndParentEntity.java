/*
 * Groups three lists of SubjectBean items behind plain getters and setters, with no parcel or
 * serialization support of its own.
 */
package com.cn.jalnenex.fresh;

import java.util.List;

public class SelfDrivingAndParentEntity {
    /**
     * All three lists start null, and the getters return the stored lists rather than copies.
     */
    private List<SubjectBean>adv, subjectList, special;

    public List<SubjectBean> getAdv() {
        return adv;
    }

    public void setAdv(List<SubjectBean> adv) {
        this.adv = adv;
    }

    public List<SubjectBean> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<SubjectBean> subjectList) {
        this.subjectList = subjectList;
    }

    public List<SubjectBean> getSpecial() {
        return special;
    }

    public void setSpecial(List<SubjectBean> special) {
        this.special = special;
    }
}
