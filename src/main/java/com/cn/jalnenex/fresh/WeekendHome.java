/*
 * Holds a head image URL and two lists, hot and favorite, that share the nested FavoriteEntity
 * type. favorite can be replaced through its setter, and each item's collection_status can be
 * changed in place, so collection state can be updated locally.
 */
package com.cn.jalnenex.fresh;

import java.util.List;

/**
 * 周末页数据：头图、热门及收藏列表。
 */
public class WeekendHome {
    private String head_url;
    private List<FavoriteEntity> hot;
    private List<FavoriteEntity> favorite;

    public String getHead_url() {
        return head_url;
    }

    public List<FavoriteEntity> getHot() {
        return hot;
    }

    public List<FavoriteEntity> getFavorite() {
        return favorite;
    }

    public void setFavorite(List<FavoriteEntity> favorite) {
        this.favorite = favorite;
    }

    /**
     * One item: id, name, introduction, picture, link and two counts kept as text; look_num and
     * love_num need parsing before arithmetic.
     */
    public static class FavoriteEntity {
        private String id;
        private String name;
        private String introduce;
        private String picture;
        private String links;
        private String look_num;
        private String love_num;
        private String collection_status;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getPicture() {
            return picture;
        }

        public String getLinks() {
            return links;
        }

        public String getLook_num() {
            return look_num;
        }

        public String getLove_num() {
            return love_num;
        }

        public String getCollection_status() {
            return collection_status;
        }

        /**
         * Changes this object only, so an entry held in both lists as separate objects will not
         * reflect the change in the other.
         */
        public void setCollection_status(String collection_status) {
            this.collection_status = collection_status;
        }
    }
}
