/*
 * String role codes for the designer, project manager and foreman roles.
 */
package com.belvaro.config;

public class AppRoleAuthentication
{
    /**设计师*/
    public static final String ROLE_DESIGNER_STRING = "1";

    /**项目经理*/
    public static final String ROLE_DESIGNER_SUPERVISOR = "7";

    /**工长*/
    public static final String ROLE_DESIGNER_FOREMAN = "4";

}
