/*
 * Groups hotel search keywords into seven categories, each its own list of KeywordsBean, so a
 * caller picks a category by its getter rather than by a key. Nothing links the lists: the same
 * keyword may appear in several, and an unset category stays null rather than empty.
 */
package com.cn.jalnenex.fresh;

import java.util.List;

public class HotelSearchFilter {

    /**
     * Setters store the caller's list itself, so later edits to that list show through the
     * getters.
     */
    private List<KeywordsBean> popularKeywords;

    private List<KeywordsBean> scenicNearby;

    private List<KeywordsBean> featureSelection;

    private List<KeywordsBean> metroStation;

    private List<KeywordsBean> businessZone;

    private List<KeywordsBean> district;

    /**
     * Last of the seven; adding a category means a new field with its own getter and setter, since
     * there is no shared map.
     */
    private List<KeywordsBean> airportStation;

    public List<KeywordsBean> getPopularKeywords() {
        return popularKeywords;
    }

    public void setPopularKeywords(List<KeywordsBean> popularKeywords) {
        this.popularKeywords = popularKeywords;
    }

    public List<KeywordsBean> getScenicNearby() {
        return scenicNearby;
    }

    public void setScenicNearby(List<KeywordsBean> scenicNearby) {
        this.scenicNearby = scenicNearby;
    }

    public List<KeywordsBean> getFeatureSelection() {
        return featureSelection;
    }

    public void setFeatureSelection(List<KeywordsBean> featureSelection) {
        this.featureSelection = featureSelection;
    }

    public List<KeywordsBean> getMetroStation() {
        return metroStation;
    }

    public void setMetroStation(List<KeywordsBean> metroStation) {
        this.metroStation = metroStation;
    }

    public List<KeywordsBean> getBusinessZone() {
        return businessZone;
    }

    public void setBusinessZone(List<KeywordsBean> businessZone) {
        this.businessZone = businessZone;
    }

    public List<KeywordsBean> getDistrict() {
        return district;
    }

    public void setDistrict(List<KeywordsBean> district) {
        this.district = district;
    }

    public List<KeywordsBean> getAirportStation() {
        return airportStation;
    }

    public void setAirportStation(List<KeywordsBean> airportStation) {
        this.airportStation = airportStation;
    }
}
