/*
 * What an image upload returns: the image address and its attachment id.
 */
package com.sohu.changyou.bbs.data.entity;

/**
 *功能:上传图片使用的实体
 * 		上传图片后返回的相关属性
 */
public class UploadImageEntity{
	public String url;
	public int aid;
}
