/*
 * Data holder for one player's avatar, score, name and id.
 */
package com.selmerex.connetpokimonat;

public class PikachuPlayer{

	public int avatar_id ;
	public String score ;
	public String username ;
	public int userid ;
	
}
