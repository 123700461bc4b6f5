/*
 * Holds one shared int constant for image file size, set to 150.
 */
package com.belvaro.config;

public class AppConfig  {
    //图片大小
    public static final int IMAGE_FILE_SIZE = 150;
}
