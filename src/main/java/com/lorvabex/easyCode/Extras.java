/*
 * Declares two shared string key constants, SCAN_RESULT and ONLY_ONE_D.
 */
package com.lorvabex.easyCode;

public interface Extras {
	public static final String SCAN_RESULT = "scan_result"; 
	public static final String ONLY_ONE_D = "only_one_d";
	
}
