/*
 * An empty class. JdbcTokenStoreFork uses the SecurityUtil from cz.nn.common.spring.web.security
 * instead.
 */
package com.dortedex.aam.admin.util;

public class SecurityUtil {

}
