/*
 * One authorization entry made of a logo id, a name and an int isAuthz flag, as a serializable
 * bean with no base class.
 */
package com.belvaro.utopsp.model;

import java.io.Serializable;

public class UserAuthz  implements Serializable{
    private static final long serialVersionUID = 1L;
    
    private int authzLogoId;
    private String authzName;
    /**
     * The flag is an int rather than a boolean, and nothing here gives any value a meaning, so
     * reading it is left to callers.
     */
    private int isAuthz;
	public int getAuthzLogoId() {
		return authzLogoId;
	}
	public void setAuthzLogoId(int authzLogoId) {
		this.authzLogoId = authzLogoId;
	}
	public String getAuthzName() {
		return authzName;
	}
	public void setAuthzName(String authzName) {
		this.authzName = authzName;
	}
	public int getIsAuthz() {
		return isAuthz;
	}
	public void setIsAuthz(int isAuthz) {
		this.isAuthz = isAuthz;
	}
    
}
