package com.cn.galsafen.base;

import com.cn.jalnenex.SearchBtnInfo;
import com.cn.jalnenex.fresh.SearchProdutEntity;

import java.util.ArrayList;

/**
 * @Description 搜索页面VIEW接口
 */
public interface SearchView extends PageLoadView{

    /**
     * 清空搜索
     */
    void clearSearch();

    /**
     * 获取EditText的内容
     */
    String getKeyword();

    /**
     * 显示频道名称
     */
    void showChannelName(String name);

    /**
     * 显示历史记录
     */
    void showHistory(ArrayList<String> items);

    /**
     * 显示搜索结果
     */
    void showProducts(ArrayList<SearchProdutEntity> datas,String keyword,String type);

    /**
     * 显示关键字
     */
    void showKeyword(String keyword);

    /**
     * 显示搜索按钮
     */
    void showButtons(ArrayList<SearchBtnInfo> buttons);

    /**
     * 显示搜索渠道无内容
     */
    void showChannelEmpty();

}
