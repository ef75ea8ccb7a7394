/*
 * Builds one of two modal popups on an 800x480 node: a load-game prompt offering new game or
 * resume, and an exit confirmation offering yes or no. Each init method adds a dark backdrop
 * stretched over the screen, a panel, two menu buttons and a label. The buttons name methods on
 * this node as their callbacks. Exactly one init method is meant to be called after construction.
 * New game clears the save flags before restarting, resume restarts directly, no removes the popup
 * and re-enables the parent menu, and yes ends the process.
 */
package com.selmerex.connetpokimonat;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class PopupGame extends CCNode{

	
	public PopupGame(){
		
		setContentSize(800, 480);
		setAnchorPoint(0, 0);
		setPosition(0, 0);
	}
	
	public void initPopupLoadGame(){
		
		
		CCSprite bgBlack = CCSprite.sprite("Popup/bgBlackPopup.png");
		// Stretches any texture to cover 800x480, e.g. a 100-wide texture gets scaleX 8.
		bgBlack.setScaleX(800 / bgBlack.getContentSize().width);
		bgBlack.setScaleY(480 / bgBlack.getContentSize().height);
		bgBlack.setPosition(400, 240);
		// Z -1 keeps the backdrop under the panel at z 20.
		addChild(bgBlack, -1);
		
		CCSprite menuBackground = CCSprite.sprite("Popup/bg_load.png");
		menuBackground.setPosition(400, 240);
		addChild(menuBackground , 20 );
		
		CCMenu buttonYes = getButtonGame("Popup/button_newgame.png", "callbackNewGame");
		// The buttons are children of the panel, so these are panel coordinates: 93 px left and
		// right of its centre, 65 up.
		buttonYes.setPosition(menuBackground.getContentSize().width / 2 - 93, 65);
		menuBackground.addChild(buttonYes);
		
		
		CCMenu buttonNo = getButtonGame("Popup/button_resume.png", "callbackContinueGame");
		buttonNo.setPosition(menuBackground.getContentSize().width / 2 + 93, 65);
		menuBackground.addChild(buttonNo);
		
		
		CCLabel tempText = CCLabel.makeLabel("Do you want to continue game ?", "fonts/IMPACT.ttf", 27);
		tempText.setAnchorPoint(0.5f, 0);
		tempText.setPosition(menuBackground.getContentSize().width / 2 ,140);
		menuBackground.addChild(tempText , 30 );
	}
	

	public void callbackNewGame(Object sender){
		
		SharedPreferences settings = MainActivity.getInstance()
				.getSharedPreferences(MainActivity.HIGHSCOREGAME,
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Both save flags are zeroed, and `commit` writes them synchronously before the scene is
		// replaced.
		editor.putInt(MainActivity.IS_SAVEGAME, 0);
		editor.putInt(MainActivity.IS_SAVE_NEW_LEVEL, 0) ;
		editor.commit();
		
		// start new game
		GameLayer.resetGame();
		MainActivity.replaceSceneGame(GameLayer.scene());
	}
	
	public void callbackContinueGame(Object sender){
		
		// Unlike `callbackNewGame`, this leaves the stored save flags untouched.
		GameLayer.resetGame();
		MainActivity.replaceSceneGame(GameLayer.scene());
		
	}
	
	
	public  void initConfirmExitGameLayer() {

		
		CCSprite bgBlack = CCSprite.sprite("Popup/bgBlackPopup.png");
		bgBlack.setScaleX(800 / bgBlack.getContentSize().width);
		bgBlack.setScaleY(480 / bgBlack.getContentSize().height);
		bgBlack.setPosition(400, 240);
		addChild(bgBlack, -1);
		
		CCSprite menuBackground = CCSprite.sprite("Popup/bg_exit.png");
		// The exit panel sits lower than the load panel, at y 145 instead of 240.
		menuBackground.setPosition(400, 145);
		addChild(menuBackground , 20 );
		
		CCMenu buttonYes = getButtonGame("Popup/button_yes.png", "confirmCallBackYes");
		buttonYes.setPosition(menuBackground.getContentSize().width / 2 - 85, 60);
		menuBackground.addChild(buttonYes);
		
		
		CCMenu buttonNo = getButtonGame("Popup/button_no.png", "confirmCallBackNo");
		buttonNo.setPosition(menuBackground.getContentSize().width / 2 + 85, 60);
		menuBackground.addChild(buttonNo);
		
		
		CCLabel tempText = CCLabel.makeLabel("Do you want to exit game ?", "fonts/IMPACT.ttf", 27);
		tempText.setAnchorPoint(0.5f, 0);
		tempText.setPosition(menuBackground.getContentSize().width / 2 ,110);
		menuBackground.addChild(tempText , 30 );
		
	}

	
	public void confirmCallBackNo(Object sender) {

		try {
			// Expects the parent to be a `MenuGame`. Any exception, including a wrong or missing
			// parent, is swallowed and the popup stays on screen.
			MenuGame tempMenuGame = (MenuGame) getParent();
			tempMenuGame.enableTouchMenu();
			removeSelf();
			MainActivity.getInstance().hideImageMoreGame();			
		} catch (Exception e) {
		}

	}

	public void confirmCallBackYes(Object sender) {
		// Terminates the whole process at once.
		System.exit(0);
	}

	/**
	 * Wraps the file in a one-item menu. The selected image is a 95% copy shifted by 2.5% of the
	 * size, e.g. a 200x60 button is shifted by 5 and 1.5. The callback name is resolved on this
	 * node.
	 */
	private CCMenu getButtonGame(String _file , String _CallBack ){

		CCSprite _itemSprite1 = CCSprite.sprite(_file);
		CCSprite _itemSprite2 = CCSprite.sprite(_file);
		_itemSprite2.setScale(0.95f);
		_itemSprite2.setPosition(
				_itemSprite1.getPosition().x
						+ (_itemSprite1.getContentSize().width *0.025f),
				_itemSprite1.getPosition().y
						+ (_itemSprite1.getContentSize().height * 0.025f));

		CCMenuItemSprite _itemImage = CCMenuItemSprite.item( _itemSprite1,
				_itemSprite2, this,_CallBack);
		CCMenu _mMenu = CCMenu.menu(_itemImage);

		return _mMenu ;
	}
	
}
