package com.cn.galsafen.base;

import com.cn.jalnenex.fresh.WeekendHome;

import java.util.ArrayList;

/**
 * 周末首页View接口
 */
public interface WeekendHomeView {
    /**
     * 设置数据
     */
    public void showHome(WeekendHome home, boolean isMember);

    /**
     * 设置收藏推荐
     */
    public void showFavorites(ArrayList<WeekendHome.FavoriteEntity> favorites);

    /**
     * 显示空页面
     */
    public void showEmpty();

    /**
     * 更改favorite
     */
    public void showFavoriteState(boolean isFavorite);
}
