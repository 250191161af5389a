/*
 * Checked exception holding an int code and msg text; getMessage() stays null.
 */
package com.taldanix.exception;

public class BoException extends Exception{
	
	public int code = 0;
	public String msg = "";
	    
	public BoException(int code,String msg) {
		this.code = code;
		this.msg = msg;
	}

}
