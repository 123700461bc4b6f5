/*
 * Holds a user's small image path and full image path as plain strings, with no checks on either.
 */
package com.belvaro.utopsp.model;

public class UserImage {
    private String  narrowImgPath;//用户小图片路径
    private String  imgPath;//用户图片路径
	public String getNarrowImgPath() {
		return narrowImgPath;
	}
	public void setNarrowImgPath(String narrowImgPath) {
		this.narrowImgPath = narrowImgPath;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}
