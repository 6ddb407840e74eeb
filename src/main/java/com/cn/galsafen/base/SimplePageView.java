package com.cn.galsafen.base;

/**
 * 主要保存一个简单的结构页面View
 */
public interface SimplePageView extends PageLoadView {
}
