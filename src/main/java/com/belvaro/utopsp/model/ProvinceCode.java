package com.belvaro.utopsp.model;

/**
 * 省份编码和名称
 */
public class ProvinceCode extends AreaCodeAndName {
	
}
