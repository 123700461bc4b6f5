/*
 * Declares no members; all state and behavior come from AreaCodeAndName.
 */
package com.belvaro.utopsp.model;

public class CityCode extends AreaCodeAndName {
	
}
