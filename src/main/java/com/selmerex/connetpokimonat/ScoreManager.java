/*
 * Keeps the running score as static decimal text. `encrypt` and `decrypt` convert between that
 * text and int.
 */
package com.selmerex.connetpokimonat;

public class ScoreManager {
	
	private static String score = "" ; 
	
	public static void addScore(int num){
		
		setScore(getScore() + num );
	}
	
	
	private static String encrypt( int num ){
		return "" + num ;
	}
	
	private static int decrypt( String num ){
		
		return Integer.valueOf(num) ;
	}
	
	public static int getScore(){

		// The initial empty string reads as zero.
		return score.equals("") ? 0 : decrypt(score) ;
	}
	
	public static void setScore(int f){
		
		score = encrypt(f) ;
	}
}
