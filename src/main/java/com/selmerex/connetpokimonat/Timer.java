/*
 * Static stopwatch: elapsed milliseconds since `setMyTime`, minus the total time spent paused.
 * `pause` records when a pause starts, and `resume` adds its length to `timePadding`. `checkValid`
 * reports whether elapsed time is non-negative. `getTimeStr` formats milliseconds for display.
 */
package com.selmerex.connetpokimonat;

import java.util.Date;

public class Timer {
	
	
	
	private static long myTime ; 
	private static boolean status ;
	/**
	 * Total milliseconds paused since the last `setMyTime`.
	 */
	private static long timePadding = 0 ; 
	private static long timePause ; 
	static {
		status = true ; 
	}
	
	public static long getCurrentTime (){
		       		
		return new Date().getTime() ;
	}
	
	
	public static long getMyTime(){
		return myTime ;
	}
	public static boolean checkValid (){
		
		if (status) {
			
			if (different() < 0) {
				
				return false;
			}
			
		} else {

			// resume time, so the pause so far is left out
			resume();
			// While paused, resuming then pausing again books the pause so far and restarts it
			// now. For example, after 3 s paused, `timePadding` grows by 3000.
			if (different() < 0) {
				
				//pause  time ;
				pause();
				
				return false;
			}
			
			//pause  time ;
			pause();
		}
		
		return true;
	}
	
	public static void setMyTime(){		
		myTime =  new Date().getTime() ;
		// Restarting also drops the accumulated pause time and ends a pause.
		timePadding = 0 ;
		status = true ;
		
	}
	
	public static long different (){
		return getCurrentTime() - getMyTime() - timePadding ;
	}
	
	public static void  addTime ( long _time){
		// Moves the start forward, so `different` drops by `_time`, e.g. 5000 removes 5 s.
		myTime = getMyTime() + _time ;
	}
	
	public static void pause (){
		timePause = getCurrentTime();
		status = false ;

	}
	
	public static void resume (){
		timePadding += getCurrentTime() - timePause;
		status = true ;

	}
	
	
	public static String getTimeStr(long _timeRemaining){
		
		// Whole seconds, with the fraction dropped. For example, 3725400 ms gives 3725 s, which
		// becomes "01:02:05", and 65000 gives "01:05".
		int timeRemaining = (int)(_timeRemaining / 1000) ;
		

		int gio ;
		int phut ;
		int giay ;

		gio = timeRemaining / 3600;
		timeRemaining = timeRemaining % 3600;

		phut = timeRemaining / 60;
		timeRemaining = timeRemaining % 60;

		giay = timeRemaining;

		String _gio;
		String _phut;
		String _giay;

		if ((String.valueOf(gio)).length() < 2) {
			_gio = "0" + String.valueOf(gio);
		} else {
			_gio = String.valueOf(gio);
		}

		if ((String.valueOf(phut)).length() < 2) {
			_phut = "0" + String.valueOf(phut);
		} else {
			_phut = String.valueOf(phut);
		}

		if ((String.valueOf(giay)).length() < 2) {
			_giay = "0" + String.valueOf(giay);
		} else {
			_giay = String.valueOf(giay);
		}

		String _result = "";

		if (gio == 0) {
			_result = _phut + ":" + _giay;
		} else
		if (phut == 0 && gio == 0) {

		} else {

			if (_gio.equals("00")) {
				_result = _phut + ":" + _giay;
			} else {
				_result = _gio + ":" + _phut + ":" + _giay;

			}
		}

		return _result;
	}
	


}
