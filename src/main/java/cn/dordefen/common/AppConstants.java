/*
 * Holds one shared public constant, the integer base code 110000.
 */
package cn.dordefen.common;

public class AppConstants {
	
	public static final int BASE_CODE = 110000;

}
