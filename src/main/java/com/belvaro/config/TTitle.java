package com.belvaro.config;

/**
 * Fixed heading labels: featured services, specialty styles and specialty spaces.
 */
public class TTitle {

	public static final String TITLE_STRING_FEATURES = "特色服务";
	public static final String TITLE_STRING_STYLE = "擅长风格";
	public static final String TITLE_STRING_SPACE = "擅长空间";

}
