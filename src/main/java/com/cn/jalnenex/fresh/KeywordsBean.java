/*
 * Wraps a single word, and its setter lets a keyword be built locally.
 */
package com.cn.jalnenex.fresh;

/**
 * 酒店搜索关键词。
 */
public class KeywordsBean {
    private String word;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
