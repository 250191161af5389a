package com.taldanix.utils;

/**
 * 翻页工具类
 */
public class PageUtil {
    /*
    * 在一页中显示的数据条数
    * */
    public static int pageSize;
}
