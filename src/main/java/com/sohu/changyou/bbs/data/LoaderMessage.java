/*
 * Outcomes a list loader reports: success, failure, refresh, a single item, or the final page.
 */
package com.sohu.changyou.bbs.data;

/**
 *   加载器
 * 	成功加载-失败加载-刷新-只有一条数据-是否最终页
 */
public enum LoaderMessage {
    MESSAGE_LOADER_SUCCESS,    MESSAGE_LOADER_FAILURE, MESSAGE_LOADER_REFRESH,    MESSAGE_LOADER_ONLY_ONE,    MESSAGE_LOADER_ISFINAL}
