package com.cn.galsafen.base;

import com.cn.jalnenex.SearchBtnInfo;
import com.cn.jalnenex.fresh.SearchChannelEntity;
import com.cn.jalnenex.fresh.SearchProdutEntity;

import java.util.ArrayList;

/**
 * @Description 搜索结果页面VIEW接口
 */
public interface SearchResultView extends PageLoadView {
    /**
     *  清空搜索keyword结果
     */
    void clearResults();

    /**
     * 获取EditText的内容
     */
    String getQuery();

    /**
     * 显示关键字
     */
    void showQuery(String keyword);

    /**
     * 显示历史记录
     */
    void showHistory(ArrayList<String> keywords);

    /**
     * 显示搜索按钮
     */
    void showSearchButtons(ArrayList<SearchBtnInfo> buttons);

    /**
     * 显示搜索结果
     */
    void showResults(ArrayList<SearchProdutEntity> channelEntities,ArrayList<SearchChannelEntity> filterEntities);

    /**
     * 显示内容为空,空页面为加载错误页面
     */
    public void showNoResult();

}
