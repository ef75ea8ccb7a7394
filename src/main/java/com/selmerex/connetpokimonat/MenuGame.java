/*
 * Builds the main menu layer on the 800x480 design canvas. It holds a background, four sprite
 * buttons wired by method name to callbacks on this layer, music and sound toggles, and two popups
 * created up front and attached only when needed. Building it marks the menu as the current scene
 * and asks MainActivity to show its banner and interstitial. Each callback either starts a game,
 * opens a popup while disabling the menu's touch, or forwards to MainActivity for rating, the
 * leaderboard or the store. enableTouchMenu restores the input that opening a popup turns off.
 */
package com.selmerex.connetpokimonat;

import android.content.SharedPreferences;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCSprite;

public class MenuGame extends CCLayer {

    boolean isActionMoveHighScore = false;
    boolean isActionMenuFinish = false;
    //high score

    public int arrScore[]=new int[5];

    CCSprite backGround;

	private CCMenu buttonStartGame;
	private CCMenu rateGame;

	private CCMenu topGame;
	private CCMenu quitGame;
	CCMenu menu;

	/**
	 * Offered when a saved game exists and attached by newGame.
	 */
	private PopupGame mPopupLayerLoadGame;
	

	/**
	 * Exit confirmation popup, attached by quitGame.
	 */
	private PopupGame mPopupExitGame;
	CCSprite backGroundHighScore;

	private CButton buttonMusic;
	private CButton buttonEffect;
	public MenuGame()
	{
		// Marks the menu as current, so the back key opens the exit popup.
		MainActivity.typeScene=MainActivity.TypeScene.MenuScene;

        // All positions below are in 800x480 design coordinates. MainActivity scales the scene to
        // the window.
        setContentSize(800,480);
        backGround=CCSprite.sprite("menuBackGroud.jpg");
        backGround.setAnchorPoint(0,0);
        backGround.setPosition(0,0);
        this.addChild(backGround);
        
        //play
        buttonStartGame=getButtonGame("Menu/button_play.png","newGame");
        buttonStartGame.setPosition(400, 250);
        addChild(buttonStartGame);
        //end play
        
        //rate
        rateGame=getButtonGame("Menu/button_like.png","RateGame");
        rateGame.setPosition(560, 135);
        addChild(rateGame);
        //end rate
        //Top game
        topGame=getButtonGame("Menu/button_ranks.png","topScoreGame");
        topGame.setPosition(400, 105);
        addChild(topGame);
        //end TopGame 
        //quit game
        quitGame=getButtonGame("Menu/button_quit.png","quitGame");
        quitGame.setPosition(240, 135);
        addChild(quitGame);
        //end quit game
        //BEGIN LOAD POPUP 
        mPopupLayerLoadGame=new PopupGame();
        mPopupLayerLoadGame.initPopupLoadGame();
        //END LOAD POPUP 
        //BEGIN EXIT POPUP 
        mPopupExitGame=new PopupGame();
        mPopupExitGame.initConfirmExitGameLayer();
        //END EXIT POPUP 

        // BEGIN CREATE MUSIC BUTTON
        buttonMusic=new CButton("pikachu/music_on.png", "pikachu/music_off.png");
        buttonMusic.setClickTarget(this, "clickMusic");
        buttonMusic.setAnchorPoint(0, 0);
        buttonMusic.setPosition(705,450);
        // Each toggle starts from GSound's static flag, so its state carries over when the menu is
        // rebuilt.
        buttonMusic.setSelected(GSound.isSelectedMusic);
        addChild(buttonMusic);
        // END CREATE MUSIC BUTTON
        
     // BEGIN CREATE SOUND EFFECT BUTTON
        buttonEffect=new CButton("pikachu/sound_on.png", "pikachu/sound_off.png");
        buttonEffect.setClickTarget(this, "clickSoundEffect");
        buttonEffect.setAnchorPoint(0, 0);
        buttonEffect.setPosition(770,450);
        buttonEffect.setSelected(GSound.isSelectedSoundEffect); 
        addChild(buttonEffect);
        // END CREATE SOUND EFFECT BUTTON
        
        //create adbmode
        MainActivity.getInstance().showAdBanner();
        MainActivity.getInstance().showInterstitialAd();
	}

	/** Returns a CCScene that contains the MainMenuGame as the only child. */
	public static CCScene scene() {
		CCScene mScene = CCScene.node();
		MenuGame menuGame=new MenuGame();
		mScene.addChild(menuGame);
		// Registered so MainActivity.onBackPressed can call this layer's quitGame.
		MainActivity.getInstance().mCurrentMenuGame=menuGame;
		

		return mScene;
	}
//=========BEGIN clallBack function==========
	
	public void newGame(Object object)
	{ 
		SharedPreferences settings = MainActivity.getInstance().getSharedPreferences(
				MainActivity.HIGHSCOREGAME, MainActivity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// A stored 1 under either save key shows the load popup instead of starting fresh. With
		// neither set (both default to 0), the game state is reset and the game scene replaces
		// this one.
		if (settings.getInt(MainActivity.IS_SAVEGAME, 0)==1||settings.getInt(MainActivity.IS_SAVE_NEW_LEVEL, 0)==1) {
			
			// Guards against attaching the same popup twice on repeated taps.
			if (mPopupLayerLoadGame.getParent()==null) {
				addChild(mPopupLayerLoadGame);
			}
			disableTouchMenu();
		
		}else{
			/** Switch Game Scene */
			GameLayer.resetGame();
			MainActivity.replaceSceneGame(GameLayer.scene());
		}
		
	}
	public void topScoreGame(Object object){
	    MainActivity.getInstance().submitHighScoreLeaderboard();
    }
	/**
	 * Each call inverts isActionMenuFinish.
	 */
	public void menuActionFinish(){
		isActionMenuFinish=!isActionMenuFinish;
	}

	public void quitGame(Object object)
	{
		
		// Opens only when neither popup is attached, so Back or Quit while a popup is up does
		// nothing.
		if (mPopupExitGame.getParent() == null && mPopupLayerLoadGame.getParent()==null) {

			disableTouchMenu();
			addChild(mPopupExitGame);
			//ADD MORE GAME 
			MainActivity.getInstance().showImageMoreGame();
		}
	}
	public void RateGame(Object object)
	{
		//ADD RATE GAME SCREEN
		MainActivity.getInstance().rateGame();
	}
	//------esound------
	public void clickMusic(Object object) {
		// Flips the shared flag, then sets volume from the button's selected state: 1.0 when
		// selected, 0.0 otherwise.
		GSound.isSelectedMusic = !GSound.isSelectedMusic;
		CButton temp = (CButton) object;
		if (temp.getIsSelected()) {
			GSound.getInstance().setMusicVolume(1.0f);
		} else
			GSound.getInstance().setMusicVolume(0.0f);
	}

	public void clickSoundEffect(Object sender) {
		// Same pattern as clickMusic, applied to the effect volume.
		GSound.isSelectedSoundEffect = !GSound.isSelectedSoundEffect;
		CButton temp = (CButton) sender;
		if (temp.getIsSelected()) {
			GSound.getInstance().setEffectVolume(1.0f);
		} else
			GSound.getInstance().setEffectVolume(0.0f);
	}
	//-------e sound-------
//=========END class back function=========
	
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);

	}
	/*******BEGIN BUTTON GAME******/
	private CCMenu getButtonGame(String _file,String _CallBack)	{
        // The normal and pressed images use the same file. The pressed sprite is scaled to 0.95
        // and shifted by 2.5% of the image's width and height, e.g. a 200x80 image moves by 5 and
        // 2. The callback is named by a string and invoked on this layer.
        CCSprite _itemSprite1=CCSprite.sprite(_file);
        
        CCSprite _itemSprite2=CCSprite.sprite(_file);
        _itemSprite2.setScale(0.95f);
        _itemSprite2.setPosition(_itemSprite1.getPosition().x+(_itemSprite1.getContentSize().width*0.025f),
        		_itemSprite1.getPosition().y+(_itemSprite1.getContentSize().height*0.025f));
        CCMenuItemSprite _itemImage=CCMenuItemSprite.item(_itemSprite1, _itemSprite2,this,_CallBack);
       
        CCMenu _mMenu=CCMenu.menu(_itemImage);
		return _mMenu;
	}
	/**********end button game*********/
	
	/*************BEGIN ENABLE SETTOUCH FOR BUTTOn**************/
	private void disableTouchMenu() {
		// Turns off touch on all six menu controls while a popup is shown. enableTouchMenu must be
		// called to bring them back.
		buttonStartGame.setIsTouchEnabled(false);
		rateGame.setIsTouchEnabled(false);
		topGame.setIsTouchEnabled(false);
		quitGame.setIsTouchEnabled(false);
		buttonMusic.setIsTouchEnabled(false);
		buttonEffect.setIsTouchEnabled(false); 
	}
	
	public void enableTouchMenu() {
		buttonStartGame.setIsTouchEnabled(true);
		rateGame.setIsTouchEnabled(true);
		topGame.setIsTouchEnabled(true);
		quitGame.setIsTouchEnabled(true);
		buttonMusic.setIsTouchEnabled(true);
		buttonEffect.setIsTouchEnabled(true);	
	}
	
	/*************END ENABLE SETTOUCH FOR BUTTOn**************/
	
	
}
