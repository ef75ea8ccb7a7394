/*
 * Hosts the cocos2d game in a full-screen OpenGL view. A RelativeLayout sits on top of that view,
 * holding a bottom banner ad and a hidden top image that opens a store page when tapped. onCreate
 * builds these views, starts the menu scene scaled from an 800x480 design size to the window,
 * starts looping music and launches two DownloadThreads. Game code reaches the activity through
 * the static instance and calls the show and hide methods, which post their view work to the UI
 * thread. The Google API client connects in onStart and disconnects in onStop, and a leaderboard
 * request sets isLoginFromSubmitScore so that onConnected or onConnectionFailed can finish the
 * submit or start sign-in.
 */
package com.selmerex.connetpokimonat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class MainActivity extends Activity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener{
	/**
	 * Key names in the SharedPreferences file named by HIGHSCOREGAME. MenuGame.newGame reads
	 * IS_SAVEGAME and IS_SAVE_NEW_LEVEL as ints and treats 1 in either as a saved game. The int
	 * under HIGH_SCORE_SAVE is the score sent to the leaderboard.
	 */
	public static String IS_SAVE_NEW_LEVEL="IS_SAVE_NEW_LEVEL";
	public static String IS_SAVEGAME ="IS_SAVEGAME";
	public static String LEVEL_SAVE="LEVEL_SAVE";
	public static String SCORE_SAVE ="SCORE_SAVE";
	public static String HIGH_SCORE_SAVE="HIGHT_SCORE_SAVE";
	public static String COUNTFIND_SAVE="COUNTFIND_SAVE";
	public static String COUNTCARD_SAVE="COUNTCARD_SAVE";
	public static String SCALE_PROGRESS_SAVE="SCALE_PROGRESS_SAVE";
	public static String ARR_POS_X="ARR_POS_X";
	public static String ARR_POS_Y="ARR_POS_Y";
	public static String ARR_VALUE="ARR_VALUE";
	public static String ARR_CARD_NUM="ARR_CARD_NUM";
	/**
	 * onBackPressed acts only while typeScene is MenuScene, and the MenuGame constructor sets it
	 * to that value.
	 */
	static enum TypeScene
	{
		MenuScene,
		GameScene
	}
	public static String HIGHSCOREGAME ="HIGHSCOREGAME_PIKACHU";
	/**
	 * Set in onCreate and returned by getInstance. Game classes reach the activity through it, so
	 * it is null until onCreate has run.
	 */
	public static MainActivity instance;
	/**
	 * Scene the director is running. replaceSceneGame swaps it.
	 */
	public static  CCScene mainSceneGame; 
	public static boolean isFirst=true;
	

	/***********GOOGLE PLAY SERVICE**********/
	private static int RC_SIGN_IN = 9001;
	/***********END GOOGLE PLAY SERVICE**********/
	public static TypeScene typeScene=TypeScene.MenuScene;
	//Image for more game
	public static String linkMoreGame="";
	/**
	 * Stays null until assigned by other code. showImageMoreGame starts an image download while it
	 * is null and places it in the image view once it is not.
	 */
	public static Bitmap mBitmapMoreGame=null;
	//end........
	
	protected CCGLSurfaceView _glSurfaceView;
	/***********BEGIN ADMOB********************/
	 public InterstitialAd interstitial;
	/***********END ADMOB********************/
	 
	/****begin object can add admod********/
	protected RelativeLayout mLayout;
	/****end object can add admod********/
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before MenuGame.scene() below, because the MenuGame constructor calls
		// MainActivity.getInstance().
		MainActivity.instance=this;

		// set Full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		/*******keep light screen**********/
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		/*******keep light screen**********/

		_glSurfaceView=new CCGLSurfaceView(this);
		// The window feature and flags are applied before this call because requestWindowFeature
		// must run before content is set.
		setContentView(_glSurfaceView);
		
		// onCreate already runs on the UI thread, so runOnUiThread runs this block at once. That
		// means mAd and mImageView exist before the MenuGame constructor calls showAdBanner.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mLayout=new RelativeLayout(MainActivity.this);
				// This layout is added after the GL view, so the banner and the more-game image are
				// drawn over the game.
				addContentView(mLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
				/****Adb Banner Add Layout*****/
				 mAd = new AdView(MainActivity.this);
				  // SMART_BANNER sizes the banner to the screen width, and the rules below pin it
				  // to the bottom centre.
				  mAd.setAdSize(AdSize.SMART_BANNER);
				  mAd.setAdUnitId(idAdmodBanner);
				  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
				  params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				  params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				  mAd.setLayoutParams(params);
				  mLayout.addView(mAd);
				  
				  //=========load Adb full screen===========
				  interstitial = new InterstitialAd(MainActivity.this);
				  interstitial.setAdUnitId(idAdmodFullScreen);
				  AdRequest adRequest = new AdRequest.Builder().build();
				  // Only the banner is requested here. The interstitial loads only when initLoadAd
				  // is called, and showInterstitialAd shows it only once it has loaded.
				  mAd.loadAd(adRequest);
				  
				//more game button
					mImageView=new ImageView(MainActivity.this);
					  RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
					  paramsImage.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					  paramsImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
					  mImageView.setLayoutParams(paramsImage);
					  // 150 dp converted to pixels, e.g. 150 * (320 / 160) = 300 px on a 320 dpi
					  // screen. The same value sets both width and height, so the image area is
					  // square.
					  float _dpConvertW=convertDpToPixel(150, MainActivity.this);
					  float _dpConvertH=convertDpToPixel(150, MainActivity.this);
					  mImageView.getLayoutParams().width=(int) _dpConvertW;
					  mImageView.getLayoutParams().height= (int) _dpConvertH;
					  mLayout.addView(mImageView);
					  mImageView.setClickable(true);
					  mImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							handleClickMoreGame();
						}
					});
					  // Hidden until showImageMoreGame has a bitmap to put in it.
					  mImageView.setVisibility(View.INVISIBLE);
				//end add button
				
			}
		});
		// The director draws into the GL view, so it is attached before any scene is run.
		CCDirector.sharedDirector().attachInView(_glSurfaceView);

		/** Select the landscape mode */
		CCDirector.sharedDirector().setDeviceOrientation(2);

		// Frame interval for 60 frames per second.
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);

		
		
		// set first scene
		mainSceneGame=MenuGame.scene();
		// Scenes are laid out at 800x480 and scaled to the real window. E.g. a 1280x720 window
		// gives scaleX 1280/800 = 1.6 and scaleY 720/480 = 1.5, so the aspect ratio is not kept.
		mainSceneGame.setContentSize(800.0f, 480.0f);
		mainSceneGame
				.setAnchorPoint(0, 0);
		mainSceneGame.setPosition(0,
				0);
			mainSceneGame
					.setScaleX(CCDirector.sharedDirector().winSize().width
							/ 800.0f);
			mainSceneGame
					.setScaleY(CCDirector.sharedDirector().winSize().height
							/ 480.0f);
		/** Run Menu Game Scene */
		CCDirector.sharedDirector().runWithScene(mainSceneGame);
		
		/******** Init Sound **************/
		GSound.getInstance().loadAllSoundResource();
		GSound.getInstance().setMusicLoop(true);
		GSound.getInstance().playMusic(GSound.MUSICBACKGROUND);
		
		//Download more Image ==========BEGIN DOWNLOAD THREAD=======================
		try {
			// One thread is started with "download_Txt" and true, the other with "download_Image"
			// and false. Any exception from creating or starting them is swallowed, so onCreate
			// carries on without the downloads.
			DownloadThread tDownloadFileTxt=new DownloadThread("download_Txt", true);
			tDownloadFileTxt.start();
			DownloadThread tDownloadFileImage=new DownloadThread("download_Image", false);
			tDownloadFileImage.start();
		} catch (Exception e2) {
		}
		//Download more Image ==========END DOWNLOAD THREAD=======================
		
		//add sound effect
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		//add google client service
		mGoogleApiClient = new GoogleApiClient.Builder(this)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.addApi(Games.API).addScope(Games.SCOPE_GAMES).build();


	}
	/**
	 * Returns dp scaled by densityDpi / 160. If reading the display metrics throws, it returns 150
	 * whatever dp was passed.
	 */
	public float convertDpToPixel(float dp, Context context){
		float pixels=150;
		try
		{
			Resources resources = context.getResources();
			DisplayMetrics metrics = resources.getDisplayMetrics();
			pixels = dp * (metrics.densityDpi / 160f);
		}
		catch (Exception e) {
		}
	    return pixels;
	}
	


//=============GOOGLE PLAY SERVICE=======================
	@Override
	protected void onStart() {
		// Connecting here and disconnecting in onStop ties the games client to the time the
		// activity is visible.
		super.onStart();
		//add google client service
		mGoogleApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		//add google client service
		mGoogleApiClient.disconnect();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only the result of the sign-in resolution started in onConnectionFailed is handled. The
		// leaderboard screen's request code 5001 falls through.
		if (requestCode == RC_SIGN_IN) {
	    	if (resultCode == RESULT_OK) {
				// Sign-in succeeded, resume connection
				mGoogleApiClient.connect();
			} else {
				// the user clicked "cancel"
				try {
					// Shows an error dialog for the cancelled or failed sign-in.
					// isLoginFromSubmitScore stays true, so a later successful connect still
					// submits the score.
					BaseGameUtils.showActivityResultError(this,
							requestCode, resultCode,
							R.string.sign_in_failed);
				} catch (Exception e) {
				}
			}
		}
	}
//=======================================================
	@Override
	public void onPause() {
		// The director pauses before the activity pauses and resumes only after super.onResume, so
		// the game loop is stopped for the whole paused period.
		CCDirector.sharedDirector().pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		CCDirector.sharedDirector().resume();
	}
	
	public static MainActivity getInstance() {
		return instance;
	}

	@Override
	public void onBackPressed() {
		// Back only asks the current MenuGame to open its exit popup. In the game scene it does
		// nothing. mCurrentMenuGame is set by MenuGame.scene().
		switch (typeScene) {
		case MenuScene:
				mCurrentMenuGame.quitGame(null);
			break;
		default:
			break;
		}
	
	}
	/**
	 * Applies the same 800x480 layout and window scaling as onCreate to the new scene, stores it
	 * in mainSceneGame and hands it to the director.
	 */
	public  static void replaceSceneGame(CCScene _nextScene)
	{
		mainSceneGame=_nextScene;
		mainSceneGame.setContentSize(800.0f, 480.0f);
		mainSceneGame
				.setAnchorPoint(0, 0);
		mainSceneGame.setPosition(0,
				0);
		mainSceneGame
				.setScaleX(CCDirector.sharedDirector().winSize().width
						/ 800.0f);
		mainSceneGame
				.setScaleY(CCDirector.sharedDirector().winSize().height
						/ 480.0f);
		CCDirector.sharedDirector().replaceScene(mainSceneGame);
		
	}
	/**
	 * Replaced each time MenuGame.scene() builds a menu.
	 */
	public MenuGame mCurrentMenuGame;
	
	private void handleClickMoreGame() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					 // Opens a store page with an ACTION_VIEW intent on a URI ending in
					 // linkMoreGame. If no activity can handle it, the exception is caught and
					 // ignored.
					 Uri uri = Uri.parse("market://details?id=Acme-studio" +linkMoreGame);
					 Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					 startActivity(goToMarket);
				} catch (Exception e) {
				}
			}
		});
	}
	
	//===========BEGIN MORE GAME=================

	private ImageView mImageView=null;

	//=======END MORE GAME ===================

	  public void rateGame() {
		  runOnUiThread(new Runnable() {
			  public void run() {
				  try {
					  // Same intent as handleClickMoreGame, but the URI ends with this app's
					  // package name.
					  Uri uri = Uri.parse("market://details?id=Acme-studio" + MainActivity.getInstance().getPackageName());
					  Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					  startActivity(goToMarket);
				  } catch (Exception e) {
				  }
			  }
		  });
	  }

	  /**
	   * Shows a three-button dialog. Rate Game opens the store page, Return dismisses it, and Quit
	   * ends the process with System.exit(0). The more-game image is shown at the same time.
	   */
	  public void exitGameFinish() {
		  runOnUiThread(new Runnable() {
			  public void run() {
				  AlertDialog.Builder localBuilder = new AlertDialog.Builder(MainActivity.this);
				  localBuilder.setTitle("Connect Animal");
				  localBuilder.setMessage("Are you sure want to quit game?");
				  localBuilder.setNeutralButton("Rate Game", new DialogInterface.OnClickListener(){
		                public void onClick(DialogInterface dialog, int which) {
		                	rateGame();
		                	}
		            });
				  localBuilder.setNegativeButton("Return", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int paramAnonymousInt) {
						dialogInterface.dismiss();
						}
				  });
				  localBuilder.setPositiveButton("Quit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int paramAnonymousInt) {
						System.exit(0);
						}
				  	});
				  localBuilder.show();
			  }
	});
		//ADD MORE GAME 
		  showImageMoreGame();
   }
	/**
	 * Ad unit ids read by the UI block in onCreate when the banner and interstitial are created.
	 */
	public String idAdmodBanner="ca-app-pub-0000000000000000/0000000000";
	public String idAdmodFullScreen="ca-app-pub-0000000000000000/1111111111";

	//BEGIN ADB MODE------------------
	Boolean isLoginFromSubmitScore=false;
	  private AdView mAd;
	  /**
	   * Counts automatic reconnects after a failed connection. It is only incremented, never
	   * reset.
	   */
	  int retryCount =0;
	  public void showInterstitialAd()
		{
		    runOnUiThread(new Runnable() {
	          public void run() {
	        	  try {
	        		  // Shows nothing unless initLoadAd has already finished loading an ad.
	        		  // MenuGame calls this while it is being built.
	        		  if (interstitial.isLoaded()) {
	        			  interstitial.show();
	        		  }
	        	  } catch (Exception e) {
				}
	        	  
	          }
		});
	     			
		}
	  /**
	   * Requests a new interstitial. showInterstitialAd has nothing to show until this load
	   * completes.
	   */
	  public void initLoadAd() {
	    runOnUiThread(new Runnable() {
          public void run() {
        	  try {
        		  AdRequest adRequest = new AdRequest.Builder().build();
        		  interstitial.loadAd(adRequest);
        	  } catch (Exception e) {
			}
          }
		});
     			
	}
	  /**
	   * Posts the view update to the UI thread, then checks both downloads on the calling thread.
	   */
	  public void showImageMoreGame()
	{
	    runOnUiThread(new Runnable() {
          public void run() {
        	  try {
        		  if (mBitmapMoreGame!=null) {
						// The bitmap is placed only the first time one is available. A later
						// change to mBitmapMoreGame is not applied.
						if (!isSetImageView) {
							isSetImageView=true;
							mImageView.setImageBitmap(mBitmapMoreGame);
						}
						
					}
        		  // Once a bitmap has been set, each call makes the image visible again after
        		  // hideImageMoreGame.
        		  if (isSetImageView) {
						mImageView.setVisibility(View.VISIBLE);
					}
			} catch (Exception e) {
				//do nothing
			}
        	  
          }
	});
	    //get more image
	    if (linkMoreGame=="") {
	    	// Restarts the text download while linkMoreGame is still the initial "" value, so a
	    	// failed first download is retried on each call.
	    	try {
	    		DownloadThread tDownloadFileTxt=new DownloadThread("download_Txt", true);
				tDownloadFileTxt.start();
			} catch (Exception e) {
			}
		}
	    // Restarts the image download while no bitmap has arrived.
	    if (mBitmapMoreGame==null) {
			try {
				DownloadThread tDownloadFileImage=new DownloadThread("download_Image", false);
				tDownloadFileImage.start();
			} catch (Exception e) {
			}
		}
		//end more image;
	}
	  public void hideImageMoreGame()
			{
	    runOnUiThread(new Runnable() {
          public void run() {
        	  try {
        		  // The view starts invisible, so there is nothing to hide until an image has been
        		  // set.
        		  if (isSetImageView) {
        			  mImageView.setVisibility(View.INVISIBLE);
        		  }
			} catch (Exception e) {
			}
        	  
          }
	        	});
			}
	  public void showAdBanner()
	{
	    runOnUiThread(new Runnable() {
          public void run() {
        	  try {
        		  // Each call requests a fresh banner before making it visible.
        		  AdRequest adRequest = new AdRequest.Builder().build();
        		  mAd.loadAd(adRequest);
				mAd.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
          }
        });
	}
	  public void hideAdBanner()
			{
	    runOnUiThread(new Runnable() {
          public void run() {
        	  try {
				mAd.setVisibility(View.INVISIBLE);
			} catch (Exception e) {
			}
          }
        });
			}
	  /**
	   * Reads the stored high score, then on the UI thread either submits it at once if connected,
	   * or marks the submit as pending and connects. onConnected finishes a pending submit.
	   */
	  public void submitHighScoreLeaderboard()
		{
			try {
				SharedPreferences settings = MainActivity.getInstance().getSharedPreferences(
						MainActivity.HIGHSCOREGAME, MainActivity.MODE_PRIVATE);
				currentHighScoreGame = settings.getInt(HIGH_SCORE_SAVE, 0);
			} catch (Exception e) {
			}
	    	runOnUiThread(new Runnable() {
	           	public void run() {
	           		try
	    			{
	        				if (!mGoogleApiClient.isConnected()) {
	        					isLoginFromSubmitScore=true;
	        					mGoogleApiClient.connect();
	        				}else
	        				{
	        					handleSubmitHighScore();
	        				}
	        			} catch (Exception e) {
	        			}
	        		}
	            });
			
		
		}
	    /**
	     * Re-reads the high score so the value is current even when called later from onConnected.
	     * It submits the score to the leaderboard named by the string resource, then opens that
	     * leaderboard's screen with request code 5001. Any failure is swallowed.
	     */
	    public void handleSubmitHighScore() {
			try {
				SharedPreferences settings = MainActivity.getInstance().getSharedPreferences(
						MainActivity.HIGHSCOREGAME, MainActivity.MODE_PRIVATE);
				currentHighScoreGame = settings.getInt(HIGH_SCORE_SAVE, 0);
				Games.Leaderboards.submitScore(mGoogleApiClient,
						getString(R.string.number_guesses_leaderboard),
						currentHighScoreGame);
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
						mGoogleApiClient,
						getString(R.string.number_guesses_leaderboard)),
						5001);
			} catch (Exception e) {
			}
		}
		/**
		 * Last high score read from preferences, 0 when the key is absent.
		 */
		private int currentHighScoreGame;

		/**
		 * While a score waits to be submitted, a failure that sign-in can resolve starts the
		 * sign-in flow (RC_SIGN_IN). Otherwise retryCount, which is never reset, lets only the
		 * first failure in the activity's life trigger a retry. Later failures are ignored.
		 */
		@Override
		public void onConnectionFailed(ConnectionResult result) {
			if (isLoginFromSubmitScore && result.hasResolution()) {
				try {
					result.startResolutionForResult(this, RC_SIGN_IN);
				} catch (Exception e) {
				}
			} else if (retryCount==0) {
				retryCount++;
					mGoogleApiClient.connect();
			}
		}
		@Override
		public void onConnected(Bundle connectionHint) {
			// The flag is cleared before submitting, so a reconnect after onConnectionSuspended
			// does not submit again.
			if (isLoginFromSubmitScore) {
				isLoginFromSubmitScore=false;
				handleSubmitHighScore();
			}
		}
		@Override
		public void onConnectionSuspended(int cause) {
			// Reconnects whatever the suspension cause.
			mGoogleApiClient.connect();
		}

	    
		private GoogleApiClient mGoogleApiClient;
		
		/**
		 * Becomes true once mBitmapMoreGame has been placed in mImageView. Both showImageMoreGame
		 * and hideImageMoreGame check it.
		 */
		private Boolean isSetImageView=false;
}
