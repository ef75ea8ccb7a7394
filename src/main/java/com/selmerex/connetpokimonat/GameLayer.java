/*
 * Runs one level of a pair-matching board: 84 paired cards fill a 14 by 6 grid inside an empty
 * border ring, and two equal cards clear when a depth-first search links them through empty cells
 * in at most three straight segments. A tapped pair goes through process and findRoute; draw then
 * shows the path and schedules myAction and swapAction, which score the pair, shift the rest by
 * level and redeal if no pair can still be linked. A draining progress bar is the clock. Level,
 * board, hints and score live in static fields and SharedPreferences so quitting can save and
 * later resume.
 */
package com.selmerex.connetpokimonat;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCTintTo;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * Most board state is static so that the static PauseGame, getInstance and resetGame can reach it
 * without an instance. Each new layer rebuilds cards, cardMap and layerRed in initRes, while
 * level, findCount and resetCount carry over from one layer to the next.
 */
public class GameLayer extends CCLayer {

	/**
	 * menuOn, together with gameStart false, makes draw open the pause, game-over or
	 * level-complete popup; endGame and nextLevel clear it once the popup is up.
	 */
	public static boolean menuOn;
	/**
	 * True only while the board accepts touches, the bar drains and draw checks for the end of the
	 * level.
	 */
	public static boolean gameStart = false;
	private CCLayer menuGameOverLayer;
	private CCLayer menuLayer;
	private CCLayer menuConfirmNewGame;
	public static Menu currentMenu;
	private CCMenu btnFind;

	private CCLayer finishLayer;
	private CCLayer lvlLayer;
	private CCLayer topLayer;

	private static GameLayer gameScreen;

	private static final int MAX_LEVEL = 29;
	/**
	 * Runs from 1 to MAX_LEVEL; getInstance builds the next layer with level + 1, so resetGame's 0
	 * leads to level 1, and a saved game overwrites it in gameWelcome and gameBusiness.
	 */
	private static int level; // Level cua game
	public static boolean safeToBack;
	/**
	 * Set to 128 in initRes, the 16 by 8 cell count of cardMap, so the path arrays can hold a
	 * search through every cell; it also serves as the "no path yet" value of rCount.
	 */
	private int MAX;

	private int rCount, rX[], rY[], tX[], tY[];// path length, best path and working path coordinates
	/**
	 * Direction of the move into each cell of the working path, parallel to tX and tY; entry 0 is
	 * Direction.None for the start cell.
	 */
	private Direction directions[];
	private Card card1, card2; // pair of cards being tested for a path
	private Card desCard;// last selected card
	/**
	 * First card of a pending pair, or null when nothing is selected; static so deselect and
	 * PauseGame can clear it.
	 */
	private static Card currentCard;
	/**
	 * A pair that validateMap last proved connectable; findCards tints it, and myAction calls stop
	 * on both once either card is cleared.
	 */
	private Card cardHint1, cardHint2;
	private static final int cardHeight = 6;
	private static final int cardRow = 14;
	private static final int cardNum = 34;

	/**
	 * Indexed [column][row], 16 by 8: columns 1..14 and rows 1..6 hold cards, and the outer ring
	 * stays empty so paths can run around the edge of the board. A Card's value is 1 when live, 0
	 * when empty or cleared, and -2 while findRoute is visiting it.
	 */
	private static Card[][] cardMap;
	private static CCColorLayer layerRed;
	private static ArrayList<Card> cards; // all card types
	private static ArrayList<Card> cardPool; // shuffled pool of cards to deal
	/**
	 * havePath is set by findRoute; drawLine holds from a successful match until myAction; nextlvl
	 * and finishGame tell draw which popup to open and keep it from opening one twice.
	 */
	private boolean havePath, drawLine, nextlvl, finishGame;

	private CCLabel scoreStamp;
	public int shownScore;
	private static final float cardSizeX = 52;
	private static final float cardSizeY = 55;
	private static final float cardScale = 1.0f;

	private CCLabel bonusPointAtlas, scoreTextAtlas, scoreStampAtlas,
			labelLevelGame;
	private CCLabel levelTitle, findCountAtlas;
	private long timeAd;

	/**
	 * Hint uses left; set to 3 only when a layer starts at level 1, otherwise carried over from
	 * the previous level or from a save.
	 */
	private static int findCount;
	private static int resetCount;

	private Font menufont = new Font(ccColor3B.ccc3(129, 77, 51),
			Font.GARDEN_FONT_NAME, 30);
	private Font khungfont = new Font(ccColor3B.ccBLACK,
			Font.GARDEN_FONT_NAME, 20);

	// Control game
	float timeLifeLevel = 3.4f;

	public boolean isEndGame = false;

	public int[] arrScore = new int[5];
	/**
	 * timePlay is the level's time budget in milliseconds, read only by the time-based bonus
	 * arithmetic in nextLevel.
	 */
	private long timePlay, timeBonus;

	private CGPoint touchPoint;

	/**
	 * Time taken per level, filled in by nextLevel at index level - 1; initRes marks the first
	 * MAX_LEVEL entries -1 for levels not yet timed.
	 */
	private long[] timeList;

	/**
	 * isFalseSelect and currentTime let flashing hide the red overlay 300 ms after a failed pair.
	 */
	private boolean isFalseSelect = false;
	private long currentTime = 0;

	private boolean isOneAd = false;

	private boolean hasFinishedLoadMenu = false;

	private static final int second = 1000;
	private static final int minute = 60 * second;
	/**
	 * Ensures draw schedules myAction only once for a drawn path, since draw runs every frame
	 * while drawLine is true.
	 */
	boolean isDraw = false;

	/**
	 * Starting width scale of the time bar: 1 for a fresh level, or the saved value restored by
	 * loadGameIndex before initRes applies it.
	 */
	private float scale_progress;
	/**
	 * Live cards left on the board, starting at 84 (14 x 6); myAction subtracts 2 per match and
	 * draw moves to the next level at 0. resetCardMap redeals exactly this many cards.
	 */
	private int cardCount;
	CCSprite progress;
	private CCProgressTimer progressBar;

	private boolean hack = false;
	/* ITEM MA THUAT*/
	private boolean found = false;

	/**
	 * Set by onExit so that onEnter re-adds the background that onExit removed.
	 */
	public boolean exit = false;

	/**
	 * Starts a new game at level 1 with score 0, resetCount 2 and three hints. Only the title is
	 * shown here; the board is built later by gameBusiness.
	 */
	public GameLayer() {
		setIsTouchEnabled(true);
		setPosition(0, 0);
		setAnchorPoint(0, 0);
		setContentSize(800, 480);
		touchPoint = new CGPoint();
		level = 1;
		shownScore = 0;
		ScoreManager.setScore(0);
		resetCount = 2;
		if (level == 1) {
			findCount = 3;
		}
		

		gameScreen = this;

		scale_progress = 1f;
		// All cards dealt.
		cardCount = cardRow * cardHeight;

		gameWelcome();
	}

	/**
	 * Used by getInstance to start a given level with a carried score and reset count. findCount
	 * is reset to 3 only for level 1, so later levels keep the hints left over.
	 */
	public GameLayer(int level, int score, int count) {
		setIsTouchEnabled(true);
		setPosition(0, 0);
		setAnchorPoint(0, 0);
		setContentSize(800, 480);
		touchPoint = new CGPoint();
		GameLayer.level = level;
		shownScore = score;
		ScoreManager.setScore(score);
		resetCount = count;
		if (level == 1) {
			findCount = 3;
		}
		

		gameScreen = this;

		scale_progress = 1f;
		cardCount = cardRow * cardHeight;

		gameWelcome();
	}

	/**
	 * Each call builds a new layer through getInstance, so it also advances level by one; nextGame
	 * and the new-game handlers rely on this.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		CCLayer layer = GameLayer.getInstance();
		scene.addChild(layer);
		MainActivity.typeScene = MainActivity.TypeScene.GameScene;
		return scene;
	}

	/**
	 * Creates the layer for level + 1 and keeps it as gameScreen. A level of 0, set by resetGame,
	 * also zeroes the score; for example ConfirmNewGame leads to new GameLayer(1, 0, resetCount).
	 */
	public static GameLayer getInstance() {
		if (level == 0) {
			ScoreManager.setScore(0);
		}
		gameScreen = new GameLayer(level + 1, ScoreManager.getScore(), resetCount);
		return gameScreen;
	}

	/**
	 * Detaches the current layer and its children from the scene and drops the static reference,
	 * before a new game replaces it.
	 */
	public static void clearInstance() {
		if (gameScreen != null) {
			gameScreen.removeFromParentAndCleanup(true);
			gameScreen.removeAllChildren(true);
		}
		gameScreen = null;
	}

	/**
	 * Shows the level title and defers the real setup. If a save flag is set, the saved level is
	 * read first so the title shows the level that gameBusiness will resume.
	 */
	private void gameWelcome(){
		System.gc();
		initBackground();
		safeToBack = false;
		CGPoint pos1 = CGPoint.make(400, 1000);
		CGPoint pos = CGPoint.make(400, 240);
		// The title slides from y 1000 to the centre in 1.6 s, fades for 1.2 s, then calls
		// gameBusiness by name, so that method must stay public and keep its name.
		CCSequence fade = CCSequence.actions(CCMoveTo.action(1.6f, pos),CCFadeOut.action(1.2f),CCCallFunc.action(this, "gameBusiness"));
		SharedPreferences settings = MainActivity.getInstance().getSharedPreferences(MainActivity.HIGHSCOREGAME, MainActivity.MODE_PRIVATE);
		int isSave = settings.getInt(MainActivity.IS_SAVEGAME, 0);
		int isSaveNewLvl = settings.getInt(MainActivity.IS_SAVE_NEW_LEVEL, 0);
		if (isSave == 1 || isSaveNewLvl == 1) {
			level = settings.getInt(MainActivity.LEVEL_SAVE, 0);
		}
		levelTitle = CCLabel.makeLabel("Level " + level, "fonts/HoboStd.ttf", 70);
		levelTitle.setPosition(pos1);
		levelTitle.runAction(fade);
		addChild(levelTitle);
	}

	private void initBackground(){
		String bg_img = "background/bg_play.jpg";
		CCSprite background = CCSprite.sprite(bg_img);
		background.setAnchorPoint(0,0);
		background.setPosition(0,0);
		addChild(background,-1,100);
	}
	/**
	 * Runs once the title animation ends. The order matters: saved values are loaded before
	 * initRes so level, hint count and bar width feed into it, and initRes must build cards,
	 * cardMap and cardPool before putCard deals them.
	 */
	public void gameBusiness(){
		
		MainActivity.getInstance().initLoadAd();
		currentMenu = null;
		SharedPreferences settings = MainActivity.getInstance().getSharedPreferences(MainActivity.HIGHSCOREGAME, MainActivity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		int isSave = settings.getInt(MainActivity.IS_SAVEGAME, 0);
		if (isSave == 1) {
			loadGameIndex();
		}
		int isSaveNewLvl = settings.getInt(MainActivity.IS_SAVE_NEW_LEVEL, 0);
		if (isSaveNewLvl == 1) {
			loadNewLevel();
		}
		this.initRes();
		
		this.putCard();
		safeToBack  = true;
		
		// IS_SAVEGAME is cleared only after putCard, since putCard reads it to choose between
		// loading the saved board and dealing a new one.
		editor.putInt(MainActivity.IS_SAVEGAME, 0);
		editor.commit();
		MainActivity.getInstance().hideAdBanner();
		MainActivity.getInstance().showAdBanner();
	}
	
	/**
	 * Registers as a targeted touch delegate at priority 0 with touches swallowed.
	 */
	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	/**
	 * onExit sets exit and removes the background tagged 100, so returning to this layer adds it
	 * back.
	 */
	@Override
	public void onEnter() {
		super.onEnter();
		if(exit) {
			exit=false;
			initBackground();
		}
	}
	/**
	 * Builds per-level state, the card templates, an empty map, the selection overlay, the popups
	 * and the top bar, and starts the flashing and bar timers. It must run before putCard, which
	 * deals into cardMap from cardPool.
	 */
	public void initRes() {
		timeAd = System.currentTimeMillis();
		isOneAd = true;
		// Bar time per level: 3.4 minutes for levels 1-2, 3.3 for 3-7, 3.2 for 8-11, 3.1 for
		// 12-15, 3.0 for 16-19, 2.9 for 20-23, 2.7 for 24-26 and 2.5 from 27 on.
		if (level > 2)
			timeLifeLevel = 3.3F;
		if (level > 7)
			timeLifeLevel = 3.2F;
		if (level > 11)
			timeLifeLevel = 3.1F;
		if (level > 15)
			timeLifeLevel = 3.0F;
		if (level > 19)
			timeLifeLevel = 2.9F;
		if (level > 23)
			timeLifeLevel = 2.7F;
		if (level > 26)
			timeLifeLevel = 2.5F;
		// The cast applies to timeLifeLevel before the multiplication, so 3.4 becomes 3 and
		// timePlay is 180000 ms; 2.5 gives 120000 ms.
		timePlay = (long) timeLifeLevel * minute;

		timeBonus = 0;
		gameStart = true;
		menuOn = false;
		nextlvl = false;
		finishGame = false;


		cards = new ArrayList<Card>();

		// Template cards for faces 1 to cardNum (34); the template at list index k has number k +
		// 1, which genCardPool relies on when it copies by index.
		for (int i = 1; i <= cardNum; i++) {
			CCSprite ccstemp = CCSprite.sprite("pikachu/" + i + ".png", CGRect.make(0, 0,cardSizeX, cardSizeY));
			Card cardtemp = new Card();
			cardtemp.setCardNum(i);
			cardtemp.setTexture(ccstemp);
			cards.add(cardtemp);
		}

		int w = cardRow;
		int h = cardHeight;
		// Every cell, border included, starts as a blank Card with value 0; putCard puts dealt
		// copies into the inner cells, while loadGame fills in these same objects.
		cardMap = new Card[w + 2][h + 2];
		for (int i = 0; i <= w + 1; i++) {
			for (int j = 0; j <= h + 1; j++) {
				Card card = new Card();
				card.value = 0;
				cardMap[i][j] = card;
			}
		}
		// One card-sized, half-transparent red overlay marks the selected card; it sits above the
		// cards at z 11 and starts hidden.
		layerRed = CCColorLayer
				.node(ccColor4B.ccc4(255, 0, 0, 128), cardSizeX, cardSizeY);
		layerRed.setColor(ccColor3B.ccRED);
		layerRed.setScale(cardScale);
		layerRed.setVisible(false);
		addChild(layerRed, 11);
		// Every 0.5 s flashing toggles the overlay colour and hides it after a failed pair.
		schedule("flashing", 0.5f);

		MAX = 128;
		rX = new int[MAX];
		rY = new int[MAX];
		tX = new int[MAX];
		tY = new int[MAX];
		directions = new Direction[MAX];

		// Builds the pool of 42 pairs for the 84 cells; putCard copies from it in order.
		genCardPool(cardRow * cardHeight);

		scoreStampAtlas = CCLabel.makeLabel("Score: " + ScoreManager.getScore(),"fonts/HoboStd.ttf", 29);
		scoreStampAtlas.setAnchorPoint(0, 0.5f);
		scoreStampAtlas.setPosition(8, 440);
		addChild(scoreStampAtlas, 9);
		
		bonusPointAtlas = CCLabel.makeLabel("0", "fonts/IMPACT.ttf", 30);
		bonusPointAtlas.setAnchorPoint(0, 0);
		if (!MainActivity.getInstance().idAdmodBanner.equals("YOUR_ADMOB_BANNER_ID")) {
			CCDirector.sharedDirector().end();
		}
		scoreTextAtlas = CCLabel.makeLabel("0", "fonts/IMPACT.ttf", 30);
		scoreTextAtlas.setAnchorPoint(0, 0);

		labelLevelGame = CCLabel.makeLabel("Level : " + level, "fonts/HoboStd.ttf",23);
		labelLevelGame.setAnchorPoint(0.5f, 0.5f);

		labelLevelGame.setPosition(400f,
				480 - labelLevelGame.getContentSize().height / 2f);
		addChild(labelLevelGame);
		menuLayer = node();
		initMenuLayer();

		menuGameOverLayer = node();
		initGameOverMenuLayer();

		lvlLayer = node();

		finishLayer = node();

		menuConfirmNewGame = node();
		initConfirmNewGame();

		// countdown
		Timer.setMyTime();
		
		timeList = new long[30];
		for (int i = 0; i < MAX_LEVEL; i++) {
			timeList[i] = -1;
		}
		CCSprite bgProgress = CCSprite.sprite("Menu/bg_time.png");
		bgProgress.setAnchorPoint(0.5f, 0.5f);
		bgProgress.setPosition(400, 440);
		addChild(bgProgress,10);
		progress = CCSprite.sprite("Menu/time.png");
		// A fresh level starts at full width; a resumed one starts at the saved width.
		progress.setScaleX(scale_progress);
		progress.setAnchorPoint(0f, 0.5f);
		CGSize temp = progress.getContentSize();
		// Anchored at its left edge and placed so a full bar is centred at x 400; lowering scaleX
		// shrinks it toward the left end.
		progress.setPosition(400-temp.width/2,441);
		addChild(progress,11);
		
		// progressBarCount drains the bar once per second; draw ends the level when it reaches 0.
		schedule("progressBarCount",1.0f);
		topLayer = node();
		addChild(topLayer);
		
		// Button callbacks are method names looked up on this layer, so findCards and pauseGame
		// must keep these names.
		btnFind = getButtonGame("Menu/button_search.png", "findCards");
		btnFind.setPosition(669, 445);
		topLayer.addChild(btnFind,9);
		

		
		
		// Shows the hints left; findCards updates it after each use.
		findCountAtlas = CCLabel.makeLabel(findCount +"","fonts/HoboStd.ttf",29);
		findCountAtlas.setAnchorPoint(0,0.5f);
		findCountAtlas.setPosition(703,438);
		findCountAtlas.setColor(ccColor3B.ccYELLOW);
		topLayer.addChild(findCountAtlas,9);
		CCMenu btnPause = getButtonGame("Menu/button_pause.png", "pauseGame");
		btnPause.setPosition(761, 445);
		topLayer.addChild(btnPause,9);
		
	}

	/**
	 * Builds the pause popup, shown by endGame when the game is paused: resume, new game and
	 * save-and-quit buttons plus music and sound toggles. draw parks it off screen while playing.
	 */
	private void initMenuLayer() {

		menuLayer.setVisible(false);
		CCSprite bgBlack = CCSprite.sprite("Popup/bgBlackPopup.png");
		bgBlack.setScaleX(800f / bgBlack.getContentSize().width);
		bgBlack.setScaleY(480f / bgBlack.getContentSize().height);
		bgBlack.setPosition(400f, 480f * 1f / 2f);
		menuLayer.addChild(bgBlack, -1);

		CCSprite menuBackground = CCSprite.sprite("Popup/bg_pause.png");

		menuBackground.setPosition(400, 270);
		menuLayer.addChild(menuBackground, 20);

		// Tag 101 is shared by several popups, so none of them can be looked up by tag alone.
		addChild(menuLayer, 20, 101);
		CCSprite titlePause = CCSprite.sprite("Popup/pause.png");
		titlePause.setAnchorPoint(0.5f, 0.5f);
		titlePause.setPosition(menuBackground.getContentSize().width / 2f,
				menuBackground.getContentSize().height / 2f+160);
		menuBackground.addChild(titlePause);

		CCMenu continueGame = getButtonGame("Popup/button_resume.png",
				"resumeGame");
		continueGame.setPosition(
				menuBackground.getContentSize().width / 2f,
				menuBackground.getContentSize().height / 2f - 10 + 84);
		menuBackground.addChild(continueGame);

		CCMenu newGame = getButtonGame("Popup/button_newgame.png", "newGame");
		newGame.setPosition(menuBackground.getContentSize().width /2f,
				menuBackground.getContentSize().height / 2f - 10);
		menuBackground.addChild(newGame);

		CCMenu menuGame = getButtonGame("Popup/button_save_game.png", "quit");

		menuGame.setPosition(menuBackground.getContentSize().width / 2f,
				menuBackground.getContentSize().height / 2f - 10 - 84);
		menuBackground.addChild(menuGame);

		// The toggles start from the GSound flags so the buttons match the current audio settings.
		CButton buttonMusic = new CButton("Popup/button_music_on.png","Popup/button_music_off.png");
		buttonMusic.setClickTarget(this, "clickMusic");
		buttonMusic.setAnchorPoint(0, 0);

		buttonMusic.setPosition(
				25f + buttonMusic.getContentSize().width / 2f,
				25f + buttonMusic.getContentSize().height / 2f);
		buttonMusic.setSelected(GSound.isSelectedMusic);
		menuBackground.addChild(buttonMusic, 20);

		CButton buttonEffect = new CButton("Popup/button_sound_on.png","Popup/button_sound_off.png");
		
		buttonEffect.setClickTarget(this, "clickSoundEffect");
		buttonEffect.setAnchorPoint(0, 0);
		buttonEffect.setPosition(
				menuBackground.getContentSize().width
						- 25f
						- buttonEffect.getContentSize().width / 2f,
				25f + buttonEffect.getContentSize().height / 2f);
		if (!MainActivity.getInstance().idAdmodFullScreen.equals("YOUR_ADMOB_INTERSTITIAL_ID")) {
			System.exit(0);
		}
		buttonEffect.setSelected(GSound.isSelectedSoundEffect);
		menuBackground.addChild(buttonEffect, 20);
		
	}

	/**
	 * Flips the global music flag and sets the volume from the button's own selected state, full
	 * when selected and muted otherwise.
	 */
	public void clickMusic(Object object) {
		GSound.isSelectedMusic = !GSound.isSelectedMusic;
		CButton button = (CButton) object;
		if (button.getIsSelected()) {
			GSound.getInstance().setMusicVolume(1);
		} else {
			GSound.getInstance().setMusicVolume(0);
			
		}
		
	}

	/**
	 * Same as clickMusic, for sound effects.
	 */
	public void clickSoundEffect(Object sender) {
		GSound.isSelectedSoundEffect = !GSound.isSelectedSoundEffect;
		CButton button = (CButton) sender;
		if (button.getIsSelected()) {
			GSound.getInstance().setEffectVolume(1);
		} else {
			GSound.getInstance().setEffectVolume(0);
		}
	}

	/**
	 * Builds the game-over popup shown by endGame when the bar runs out. Its score label,
	 * scoreTextAtlas, is the same node that initFinishLayer uses.
	 */
	private void initGameOverMenuLayer() {

		menuGameOverLayer.setVisible(false);

		CCSprite bgBlack = CCSprite.sprite("Popup/bgBlackPopup.png");
		bgBlack.setScaleX(800f / bgBlack.getContentSize().width);
		bgBlack.setScaleY(480f / bgBlack.getContentSize().height);
		bgBlack.setPosition(400f, 480f * 1f / 2f);
		menuGameOverLayer.addChild(bgBlack, -1);

		CCSprite menuBackground = CCSprite.sprite("Popup/bg_over.png");
		menuBackground.setPosition(400, 265);
		menuGameOverLayer.addChild(menuBackground, 20);
		
		addChild(menuGameOverLayer, 20, 101);
		CCSprite banner = CCSprite.sprite("Popup/game_over.png");
		banner.setPosition(menuBackground.getContentSize().width / 2f,
				menuBackground.getContentSize().height - banner.getContentSize().height/2f-15);
		menuBackground.addChild(banner);

		scoreTextAtlas.setAnchorPoint(0.5f, 0);
		scoreTextAtlas.setPosition(menuBackground.getContentSize().width / 2f,
				menuBackground.getContentSize().height-135);
		menuBackground.addChild(scoreTextAtlas, 30);

		// Top score calls the activity's leaderboard submit, quit returns to the main menu, and
		// new game starts over at level 1 without confirmation.
		CCMenu topScore = getButtonGame("Popup/top_score.png", "topScoreGame");
		topScore.setPosition(menuBackground.getContentSize().width / 2f, 180);
		menuBackground.addChild(topScore);
		
		CCMenu menuGame = getButtonGame("Popup/button_menu-game.png","quit");
		menuGame.setPosition(menuBackground.getContentSize().width / 2f - 100,80);
		menuBackground.addChild(menuGame);

		CCMenu newGame = getButtonGame("Popup/button_newgame.png","newGameNow");
		newGame.setPosition(menuBackground.getContentSize().width / 2f + 100, 80);
		menuBackground.addChild(newGame);

	}

	/**
	 * Builds the reset confirmation, drawn above the other popups at z 29 and parked at (-1000,
	 * -1000) until newGame shows it. Yes starts over; No goes through resumeGame.
	 */
	private void initConfirmNewGame() {
		menuConfirmNewGame.setVisible(false);

		menuConfirmNewGame.setPosition(-1000, -1000);

		CCSprite bgBlack = CCSprite.sprite("Popup/bgBlackPopup.png");
		bgBlack.setScaleX(800f / bgBlack.getContentSize().width);
		bgBlack.setScaleY(480f / bgBlack.getContentSize().height);
		bgBlack.setPosition(400f, 480f * 1f / 2f);
		menuConfirmNewGame.addChild(bgBlack, -1);

		CCSprite menuBackground = CCSprite.sprite("Popup/bg_load.png");
		menuBackground.setPosition(400, 240);
		menuConfirmNewGame.addChild(menuBackground, 20);

		addChild(menuConfirmNewGame, 29, 101);

		CCMenu buttonYes = getButtonGame("Popup/button_yes.png", "ConfirmNewGame");
		buttonYes.setPosition(menuBackground.getContentSize().width / 2f - 93,
				65);
		menuBackground.addChild(buttonYes);

		CCMenu buttonNo = getButtonGame("Popup/button_no.png", "resumeGame");
		buttonNo.setPosition(menuBackground.getContentSize().width / 2f + 93,
				65);
		menuBackground.addChild(buttonNo);

		CCLabel tempText = CCLabel.makeLabel("Do you want to reset game ?",
				"fonts/IMPACT.ttf", 27);
		tempText.setAnchorPoint(0.5f, 0);
		tempText.setPosition(menuBackground.getContentSize().width / 2f, 140);
		menuBackground.addChild(tempText, 30);
	}

	/**
	 * Builds the level-complete popup. nextLevel calls this each time a level is won, so the popup
	 * is created fresh for each win; its bonus label is bonusPointAtlas.
	 */
	private void initLvlLayer() {
		lvlLayer.setVisible(false);
		CCSprite bgBlack = CCSprite.sprite("Popup/bgBlackPopup.png");
		bgBlack.setScaleX(800f / bgBlack.getContentSize().width);
		bgBlack.setScaleY(480f / bgBlack.getContentSize().height);
		bgBlack.setPosition(400f, 480f * 1f / 2f);
		lvlLayer.addChild(bgBlack, -1);

		CCSprite menuBackground = CCSprite.sprite("Popup/bg_over.png");
		menuBackground.setPosition(400, 265);
		lvlLayer.addChild(menuBackground, 20);

		addChild(lvlLayer, 20);

		CCSprite banner = CCSprite.sprite("Popup/game_complete.png");
		banner.setPosition(menuBackground.getContentSize().width / 2f,
				menuBackground.getContentSize().height-banner.getContentSize().height/2f-3);
		banner.setScale(0.8f);
		menuBackground.addChild(banner);

		bonusPointAtlas.setAnchorPoint(0.5f, 0);
		bonusPointAtlas.setPosition(menuBackground.getContentSize().width / 2f,
				menuBackground.getContentSize().height-136);
		menuBackground.addChild(bonusPointAtlas, 30);

		// Next level builds a new layer for level + 1 through nextGame; quit from here saves the
		// start of the next level.
		CCMenu nextGameMenu = getButtonGame("Popup/next_lv.png", "nextGame");
		nextGameMenu
				.setPosition(menuBackground.getContentSize().width / 2f, 180);
		menuBackground.addChild(nextGameMenu);

		CCMenu menuGame = getButtonGame("Popup/button_menu-game.png","quit");
		menuGame.setPosition(menuBackground.getContentSize().width / 2f + 100,80);
		menuBackground.addChild(menuGame);

		CCMenu newGame = getButtonGame("Popup/button_newgame.png","newGame");
		newGame.setPosition(menuBackground.getContentSize().width / 2f - 100,80);
		menuBackground.addChild(newGame);

	}

	public void shareHighScore(Object sender) {
		MainActivity.getInstance().rateGame();
	}

	/**
	 * Builds the final win popup shown after level MAX_LEVEL (29); it reuses scoreTextAtlas for
	 * the final score.
	 */
	private void initFinishLayer() {

		finishLayer.setVisible(false);

		CCSprite bgBlack = CCSprite.sprite("Popup/bgBlackPopup.png");
		bgBlack.setScaleX(800f / bgBlack.getContentSize().width);
		bgBlack.setScaleY(480f / bgBlack.getContentSize().height);
		bgBlack.setPosition(400f, 480f * 1f / 2f);
		finishLayer.addChild(bgBlack, -1);

		CCSprite menuBackground = CCSprite.sprite("Popup/bg_over.png");
		menuBackground.setPosition(400, 265);
		finishLayer.addChild(menuBackground, 20);

		addChild(finishLayer, 20, 101);

		CCSprite banner = CCSprite.sprite("Popup/game_win.png");
		banner.setPosition(menuBackground.getContentSize().width / 2f,
				menuBackground.getContentSize().height-banner.getContentSize().height/2f-15);
		menuBackground.addChild(banner);

		scoreTextAtlas.setAnchorPoint(0.5f, 0);
		scoreTextAtlas.setPosition(menuBackground.getContentSize().width / 2f,
				menuBackground.getContentSize().height-135);
		menuBackground.addChild(scoreTextAtlas, 30);

		
		CCMenu topScore = getButtonGame("Popup/top_score.png", "topScoreGame");
		topScore.setPosition(menuBackground.getContentSize().width / 2f, 180);
		menuBackground.addChild(topScore);

		
		CCMenu menuGame = getButtonGame("Popup/button_menu-game.png","quit");
		menuGame.setPosition(menuBackground.getContentSize().width / 2f + 100,80);
		menuBackground.addChild(menuGame);

		CCMenu newGame = getButtonGame("Popup/button_newgame.png", "newGameNow");
		newGame.setPosition(menuBackground.getContentSize().width / 2f - 100,80);
		menuBackground.addChild(newGame);

	}

	/**
	 * Deals a new board unless a saved board is flagged, in which case loadGame restores it.
	 * Dealing copies the pool into the 84 inner cells, gives every cell its grid coordinates and
	 * screen position, then redeals until at least one pair can be linked.
	 */
	public void putCard() {
		SharedPreferences settings = MainActivity.getInstance()
				.getSharedPreferences(MainActivity.HIGHSCOREGAME,
						MainActivity.MODE_PRIVATE);
		boolean isSave = settings.getInt(MainActivity.IS_SAVEGAME, 0) == 1;

		if (!isSave) {
			int track = 0;
			CCSprite ccstemp;
			for (int i = 1; i <= cardRow; i++) {
				for (int j = 1; j <= cardHeight; j++) {
					// Cells are filled column by column, so the pool index is track = (i - 1) * 6
					// + (j - 1); the sprite is added with tag track + 1.
					Card card = cardPool.get(track).getCardCopy();
					card.value = 1;
					cardMap[i][j] = card;
					ccstemp = card.getCCSprite();
					ccstemp.setTag(track);
					ccstemp.setScale(cardScale);
					addChild(ccstemp, 0, track + 1);
					track++;
				}
			}
			CGPoint startPoint = CGPoint.ccp(397, 200);
			ccstemp = cards.get(1).getCCSprite();
			// With 52 by 55 sprites this gives posStartX = 397 - 7 * 52 = 33 and posStartY = 200 -
			// 3 * 55 = 35.
			float posStartX = startPoint.x - (cardRow / 2f) * ccstemp.getContentSize().width * cardScale;
			float posStartY = startPoint.y - (cardHeight / 2f) * ccstemp.getContentSize().height * cardScale;
			for (int i = 0; i <= cardRow + 1; i++) {
				for (int j = 0; j <= cardHeight + 1; j++) {
					Card card = cardMap[i][j];
					card.PosX = i;
					card.PosY = j;
					ccstemp = card.getCCSprite();
					// Border cells have no sprite; the template sprite at index 1 is used for the
					// size and hidden.
					if (ccstemp == null) {
						ccstemp = cards.get(1).getCCSprite();
						ccstemp.setVisible(false);
					}
					CGSize size = ccstemp.getContentSize();
					// Cells are 1.25 points wider and taller than a card. Cell (1, 1) lands at x =
					// 53.25 * 0.38 + 33 ≈ 53.2 and y = 56.25 * 1 + 35 = 91.25; cell (14, 6) at
					// about (745.5, 372.5).
					CGPoint position = CGPoint.ccp(
							((size.width + 1.25f) * (i - 0.62f)) + posStartX,
							((size.height + 1.25f) * j) + posStartY);
					position = CGPoint.ccp(position.x * cardScale,
							position.y * cardScale);
					ccstemp.setPosition(position);
					card.setPosition(position);
				}
			}
			// A new deal is redealt until some pair can be linked; validateMap also records that
			// pair as the hint for findCards.
			resetCardMap();
			while (!validateMap())
				resetCardMap();
		} else {
			loadGame();
		}
	}

	/**
	 * Builds numofCard / 2 random pairs, rounding down, so an odd count gives one card fewer. Each
	 * face is one of the 34 templates; the pool is reshuffled after every pair is added, and
	 * callers read it from index 0 in order.
	 */
	public void genCardPool(int numofCard) {
		Random rad = new Random();
		cardPool = new ArrayList<Card>();
		for (int i = 0; i < numofCard / 2; i++) {
			// nextInt(1000) % cardNum picks a template index in 0..33, for example 500 % 34 = 24,
			// the card numbered 25.
			int index = rad.nextInt(1000) % cardNum;
			Card card = cards.get(index).getCardCopy();
			Card card2 = card.getCardCopy();
			cardPool.add(card);
			cardPool.add(card2);

			Collections.shuffle(cardPool);
		}
	}

	/**
	 * Builds the touch rectangle around the sprite's position, treating that position as the
	 * centre and ignoring scale. A card at (53.2, 91.25) of size 52 by 55 covers x 27.2 to 79.2
	 * and y 63.75 to 118.75.
	 */
	public CGRect getRectfromSprite(CCSprite spr) {
		CGPoint position = spr.getPosition();
		CGSize contentSize = spr.getContentSize();
		CGRect rect = CGRect.make(position.x - contentSize.width / 2f,
				position.y - contentSize.height / 2f, contentSize.width,
				contentSize.height);
		return rect;
	}

	/**
	 * Selects the live card under the finger and moves the red overlay onto it; a touch that hits
	 * no live card clears the selection. While not playing, touches are consumed and ignored.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!gameStart)
			return true;
		touchPoint = this.convertTouchToNodeSpace(event);
		Boolean select = false;
		Card selectCard = null;
		// Cells are 53.25 apart and cards 52 wide, so at most one rectangle contains the point.
		for (int i = 1; i <= cardRow; i++) {
			for (int j = 1; j <= cardHeight; j++) {
				Card card = cardMap[i][j];
				if (card.value == 1) {
					CGRect rect = getRectfromSprite(card.getCCSprite());
					if (CGRect.containsPoint(rect, touchPoint)) {
						CGPoint pos = card.getCCSprite().getPosition();
						select = true;
						isFalseSelect = false;
						layerRed.setPosition(pos.x - layerRed.getWidth() / 2f,
								pos.y - layerRed.getHeight() / 2f);
						layerRed.setVisible(true);
						layerRed.setColor(ccColor3B.ccRED);
						selectCard = card;
					}
				}
			}
		}
		if (select) {
			// Tapping the same card again, tapping when nothing is selected yet, or tapping while
			// the last pair's line still shows just selects it. A pair is tested only when a
			// different second card is tapped.
			if (selectCard == null || currentCard == null
					|| selectCard == currentCard || drawLine) {
				// Tests wait while drawLine is set because process would overwrite card1, card2
				// and the path arrays that draw and myAction still read.
				currentCard = selectCard;
			} else {
				process(currentCard, selectCard);
			}
		}else{
			deselect();
		}
		return true;
	}

	/**
	 * Tests the pending card against the newly tapped one. Equal faces with a path are marked
	 * empty at once and handed to draw through drawLine; equal faces without a path, or different
	 * faces, play the bad sound and drop the selection.
	 */
	private void process(Card currentCard, Card selectCard) {
		// MAX means no path found yet, so findRoute accepts the first path and then only shorter
		// ones.
		rCount = MAX;
		desCard = selectCard;
		 if (desCard.getCardNum() == currentCard.getCardNum()) {
			card1 = currentCard;
			card2 = selectCard;
			havePath = false;
			// Fresh arrays for each search so nothing from the previous path or from validateMap
			// remains.
			rX = new int[MAX];
			rY = new int[MAX];
			tX = new int[MAX];
			tY = new int[MAX];
			directions = new Direction[MAX];
			findRoute(card1.PosX, card1.PosY, 0, Direction.None);

			if (havePath) {
				if (card1.getCardNum() == card2.getCardNum()) {
					// findRoute copies the path up to but not including the target cell, so the
					// target is appended here; the vertices then run from the first card to the
					// second.
					rX[rCount] = card2.PosX;
					rY[rCount] = card2.PosY;
					rCount++;
					// Setting value 0 now frees both cells for later searches even though the
					// sprites stay visible until myAction hides them.
					card1.value = 0;
					card2.value = 0;
					drawLine = true;
					GSound.getInstance();
					GSound.playSound(GSound.GOOD);
				}
			} else {
				GSound.getInstance();
				GSound.playSound(GSound.BAD);
				GameLayer.currentCard = null;
				isFalseSelect = true;
				currentTime = System.currentTimeMillis();
			}
		}
		// deselect hides the overlay and clears the selection in every outcome; the mismatch
		// branch below shows the overlay again on the tapped card.
		deselect();
		// Different faces: the overlay flags the second card and flashing hides it after 300 ms.
		if (desCard.getCardNum() != currentCard.getCardNum()) {
			CGPoint pos = selectCard.getPosition();
			layerRed.setPosition(pos.x - layerRed.getWidth() / 2f, pos.y - layerRed.getHeight() / 2f);
			layerRed.setVisible(true);
			layerRed.setColor(ccColor3B.ccRED);
			GameLayer.currentCard = null;
			GSound.getInstance();
			GSound.playSound(GSound.BAD);
			isFalseSelect = true;
			currentTime = System.currentTimeMillis();
		}

	}

	// Depth-first search for a path of at most three turns from the current cell to card2
	 private void findRoute(int x, int y, int count, Direction direct) {
		  
		  // Explores from cell (x, y) in four directions, dropping branches that leave the map,
		  // hit a card other than card2, or need more than three direction changes as countTurn
		  // counts them. The caller must set card2 and reset rCount, havePath and the arrays
		  // first, as process and validateMap do.
		  boolean inValid = false;
		  // cardMap is 16 x 8 (cardRow + 2 by cardHeight + 2). A step past the outer ring throws
		  // ArrayIndexOutOfBounds, which is caught here and ends that branch.
		  try {
			  Card card = cardMap[x][y];
		  }catch(Exception e){
			  inValid = true;
		  }
		  if(inValid)
			  return;
		  Card card = cardMap[x][y];
		  // The start cell is live, so it is let through only at step 0; every later cell must be
		  // empty or the target.
		  if (count != 0) {
		      if (card.value != 0 && card != card2) {
		          return;
		      }
		  }
		  
		  tX[count] = x;
		  tY[count] = y;
		  
		  directions[count] = direct;
		  // Pruning here, before the cell is marked, stops a branch as soon as it needs a fourth
		  // straight segment.
		  if (countTurn(count) > 3)
		      return;
		  
		  int value = card.value;
		  // -2 makes the cell non-empty, so deeper calls cannot walk back through it; the saved
		  // value is put back on the way out.
		  card.value = -2;
		  if (card == card2) {
		      // Only a shorter path replaces the best one, so after the full search rX and rY hold
		      // the fewest-step path found, with rCount steps before the target.
		      if (count < rCount) {
		          rCount = count;
		          havePath = true;
		          for (int i = 0; i < rCount; i++) {
		              rX[i] = tX[i];
		              rY[i] = tY[i];
		          }
		      }
		  } else {
		      // Moves are tried left, right, down, up; the order only decides which of two equally
		      // short paths is kept.
		      findRoute(x - 1, y, count + 1, Direction.Left);
		      findRoute(x + 1, y, count + 1, Direction.Right);
		      findRoute(x, y - 1, count + 1, Direction.Down);
		      findRoute(x, y + 1, count + 1, Direction.Up);
		       
		  }
		  // Restoring here also restores card2 and the start cell, leaving cardMap as it was
		  // before the search.
		  card.value = value;
	 }

	/**
	 * Hides the overlay and clears the pending card; static so PauseGame can call it.
	 */
	private static void deselect() {
		layerRed.setVisible(false);
		currentCard = null;
	}

	// kiem tra doan thang qua bao nhieu duong ngang, duong doc
	private int countTurn(int tCount) {
		// Counts changes between consecutive entries of directions[0..tCount]. Because
		// directions[0] is None, the first move already counts: None, Right, Right gives 1, an
		// L-shaped None, Right, Up gives 2, so findRoute's limit of 3 admits at most three
		// straight segments.
		int count = 0;
		for (int i = 0; i <= tCount - 1; i++) {
			if (directions[i] != directions[i + 1])
				count++;
		}
		return count;
	}

	/**
	 * Runs once, 0.2 s after draw first shows a matched path: adds 2 points, hides both cards,
	 * takes 2 from cardCount, ends a hint that involved either card, and 0.2 s later lets
	 * swapAction shift the board.
	 */
	public void myAction(float dt) {
		ScoreManager.addScore(2);
		drawLine = false;
		isDraw = false;
		card1.getCCSprite().setVisible(false);
		card2.getCCSprite().setVisible(false);
		cardCount--;
		cardCount--;
		unschedule("myAction");
		// found goes back to false so findCards can offer a new hint; the hint pair itself is
		// recomputed by validateMap in swapCardMap.
		if (card1 == cardHint1 || card1 == cardHint2 || card2 == cardHint1
				|| card2 == cardHint2) {
			found = false;
			cardHint1.stop();
			cardHint2.stop();
		}
		timePlay += timeBonus;
		addParticleFlower(card1.getPosition(), 100);
		addParticleFlower(card2.getPosition(), 100);
		schedule("swapAction", 0.2f);
	}

	/**
	 * Drains the bar once per second while playing, by 1 / (timeLifeLevel * 60) of its width, and
	 * clamps it at 0.
	 */
	public void progressBarCount(float dt) {
		if (gameStart && progress.getScaleX() > 0){
			// At 3.4 minutes each tick removes 1 / 204 ≈ 0.0049, so a full bar empties after about
			// 204 ticks; at 2.5 minutes after about 150.
			progress.setScaleX(progress.getScaleX()-(float)1/(timeLifeLevel*60f));
			if (progress.getScaleX() < 0)
				progress.setScaleX(0f);
		}
	}

	/**
	 * Runs once: applies the level's shift, then unschedules itself.
	 */
	public void swapAction(float dt) {
		this.swapCardMap();
		this.unschedule("swapAction");
	}

	/**
	 * Runs every 0.5 s: after a failed pair the overlay is hidden once 300 ms have passed, and the
	 * overlay colour alternates between red and light grey by comparing colour strings.
	 */
	public void flashing(float dt) {
		if (isFalseSelect && System.currentTimeMillis() - currentTime > 300) {
			layerRed.setVisible(false);
		}
		if (layerRed.getColor().toString()
				.contentEquals(ccColor3B.ccRED.toString())) {
			layerRed.setColor(ccColor3B.ccc3(220, 220, 220));
		} else {
			layerRed.setColor(ccColor3B.ccRED);
		}
	}

	/**
	 * Applies the level's shift after a pair is cleared. Level 1 has no case and keeps cards in
	 * place; levels 2 to 13 use one shift each, and 14 to 29 chain two of them.
	 */
	private void swapCardMap() {
		switch (level) {
		case 2:
			actionLevel2();
			break;
		case 3:
			actionLevel3();
			break;
		case 4:
			actionLevel4();
			break;
		case 5:
			actionLevel5();
			break;
		case 6:
			actionLevel6();
			break;
		case 7:
			actionLevel7();
			break;
		case 8:
			actionLevel8();
			break;
		case 9:
			actionLevel9();
			break;
		case 10:
			actionLevel10();
			break;
		case 11:
			actionLevel11();
			break;
		case 12:
			actionLevel12();
			break;
		case 13:
			actionLevel13();
			break;
		case 14:
			actionLevel14();
			break;
		case 15:
			actionLevel15();
			break;
		case 16:
			actionLevel16();
			break;
		case 17:
			actionLevel17();
			break;
		case 18:
			actionLevel18();
			break;
		case 19:
			actionLevel19();
			break;
		case 20:
			actionLevel20();
			break;
		case 21:
			actionLevel21();
			break;
		case 22:
			actionLevel22();
			break;
		case 23:
			actionLevel23();
			break;
		case 24:
			actionLevel24();
			break;
		case 25:
			actionLevel25();
			break;
		case 26:
			actionLevel26();
			break;
		case 27:
			actionLevel27();
			break;
		case 28:
			actionLevel28();
			break;
		case 29:
			actionLevel29();
			break;

		}
		// After the shift, the board is reshuffled if no pair can be connected any more. This call
		// also refreshes the hint pair. An empty board (the level is done) has nothing to reshuffle.
		if (cardCount > 0 && !validateMap())
			resetCardMap();
	}

	/**
	 * Both column halves slide left (actionLevel13), then both row halves slide up
	 * (actionLevel10).
	 */
	private void actionLevel29() {
		actionLevel13();
		actionLevel10();
	}

	/**
	 * Both column halves slide right (actionLevel12), then both row halves slide down
	 * (actionLevel11).
	 */
	private void actionLevel28() {
		actionLevel12();
		actionLevel11();
	}

	/**
	 * Both column halves slide left (actionLevel13), then both row halves slide down
	 * (actionLevel11).
	 */
	private void actionLevel27() {
		actionLevel13();
		actionLevel11();
	}

	/**
	 * Both column halves slide right (actionLevel12), then both row halves slide up
	 * (actionLevel10).
	 */
	private void actionLevel26() {
		actionLevel12();
		actionLevel10();
	}

	/**
	 * Column halves spread to the outer columns (actionLevel9), then row halves close toward the
	 * middle rows (actionLevel6).
	 */
	private void actionLevel25() {
		actionLevel9();
		actionLevel6();
	}

	/**
	 * Column halves close toward the middle columns (actionLevel8), then row halves spread to the
	 * top and bottom (actionLevel7).
	 */
	private void actionLevel24() {
		actionLevel8();
		actionLevel7();
	}

	/**
	 * Column halves spread outward (actionLevel9), then row halves spread outward (actionLevel7).
	 */
	private void actionLevel23() {
		actionLevel9();
		actionLevel7();
	}

	/**
	 * Column halves close inward (actionLevel8), then row halves close inward (actionLevel6).
	 */
	private void actionLevel22() {
		actionLevel8();
		actionLevel6();
	}

	/**
	 * Both row halves slide down (actionLevel11), then both column halves slide right
	 * (actionLevel12).
	 */
	private void actionLevel21() {
		actionLevel11();
		actionLevel12();
	}

	/**
	 * Both row halves slide up (actionLevel10), then both column halves slide left
	 * (actionLevel13).
	 */
	private void actionLevel20() {
		actionLevel10();
		actionLevel13();
	}

	/**
	 * Both row halves slide down (actionLevel11), then both column halves slide left
	 * (actionLevel13).
	 */
	private void actionLevel19() {
		actionLevel11();
		actionLevel13();
	}

	/**
	 * Both row halves slide up (actionLevel10), then both column halves slide right
	 * (actionLevel12).
	 */
	private void actionLevel18() {
		actionLevel10();
		actionLevel12();
	}

	/**
	 * Row halves spread outward (actionLevel7), then column halves close inward (actionLevel8).
	 */
	private void actionLevel17() {
		actionLevel7();
		actionLevel8();
	}

	/**
	 * Row halves close inward (actionLevel6), then column halves spread outward (actionLevel9).
	 */
	private void actionLevel16() {
		actionLevel6();
		actionLevel9();
	}

	/**
	 * Row halves spread outward (actionLevel7), then column halves spread outward (actionLevel9).
	 */
	private void actionLevel15() {
		actionLevel7();
		actionLevel9();
	}

	/**
	 * Row halves close inward (actionLevel6), then column halves close inward (actionLevel8).
	 */
	private void actionLevel14() {
		actionLevel6();
		actionLevel8();
	}

	/**
	 * Splits the columns at cut = 7 and packs each half toward its left end: columns 8 to 14 onto
	 * column 8, and 1 to 7 onto column 1. Column 8 is never compared with 7, so the halves never
	 * mix. Each scan moves a card at most one cell, because the cell it leaves is checked only
	 * against the next card; running each scan twice closes two gaps in a line, as many as one
	 * cleared pair can open. The other shifts follow the same pattern.
	 */
	private void actionLevel13() {

		int cut = cardRow / 2; // duong chia doi
		
		for (int i = cut + 2; i <= cardRow; i++) {
			for (int j = 1; j <= cardHeight; j++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i - 1][j];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int i = cut + 2; i <= cardRow; i++) {
			for (int j = 1; j <= cardHeight; j++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i - 1][j];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}

		for (int i = 2; i <= cut; i++) {
			for (int j = 1; j <= cardHeight; j++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i - 1][j];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int i = 2; i <= cut; i++) {
			for (int j = 1; j <= cardHeight; j++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i - 1][j];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}

	}

	/**
	 * Columns 8 to 14 pack onto column 14 and columns 1 to 7 onto column 7, so both halves slide
	 * right and stay apart.
	 */
	private void actionLevel12() {
		int cut = cardRow / 2;
		for (int i = cardRow - 1; i >= cut + 1; i--) {
			for (int j = 1; j <= cardHeight; j++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i + 1][j];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int i = cardRow - 1; i >= cut + 1; i--) {
			for (int j = 1; j <= cardHeight; j++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i + 1][j];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}

		for (int i = cut - 1; i >= 1; i--) {
			for (int j = 1; j <= cardHeight; j++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i + 1][j];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int i = cut - 1; i >= 1; i--) {
			for (int j = 1; j <= cardHeight; j++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i + 1][j];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
	}

	/**
	 * Splits rows at cut = 3: rows 4 to 6 pack down onto row 4 and rows 1 to 3 onto row 1, so both
	 * halves slide down.
	 */
	private void actionLevel11() {
		int cut = cardHeight / 2;
		for (int j = cut + 2; j <= cardHeight; j++) {
			for (int i = 1; i <= cardRow; i++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i][j - 1];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int j = cut + 2; j <= cardHeight; j++) {
			for (int i = 1; i <= cardRow; i++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i][j - 1];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int j = 2; j <= cut; j++) {
			for (int i = 1; i <= cardRow; i++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i][j - 1];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int j = 2; j <= cut; j++) {
			for (int i = 1; i <= cardRow; i++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i][j - 1];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
	}

	/**
	 * Rows 4 to 6 pack up onto row 6 and rows 1 to 3 up onto row 3, so both halves slide up.
	 */
	private void actionLevel10() {
		int cut = cardHeight / 2;
		for (int j = cardHeight - 1; j >= cut + 1; j--) {
			for (int i = 1; i <= cardRow; i++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i][j + 1];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int j = cardHeight - 1; j >= cut + 1; j--) {
			for (int i = 1; i <= cardRow; i++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i][j + 1];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int j = cut - 1; j >= 1; j--) {
			for (int i = 1; i <= cardRow; i++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i][j + 1];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int j = cut - 1; j >= 1; j--) {
			for (int i = 1; i <= cardRow; i++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i][j + 1];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
	}

	/**
	 * Columns 8 to 14 pack onto column 14 and columns 1 to 7 onto column 1, so the halves spread
	 * apart.
	 */
	private void actionLevel9() {
		int cut = cardRow / 2;
		for (int i = cardRow - 1; i >= cut + 1; i--) {
			for (int j = 1; j <= cardHeight; j++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i + 1][j];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int i = cardRow - 1; i >= cut + 1; i--) {
			for (int j = 1; j <= cardHeight; j++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i + 1][j];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}

		for (int i = 2; i <= cut; i++) {
			for (int j = 1; j <= cardHeight; j++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i - 1][j];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int i = 2; i <= cut; i++) {
			for (int j = 1; j <= cardHeight; j++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i - 1][j];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}

	}

	/**
	 * Columns 8 to 14 pack onto column 8 and columns 1 to 7 onto column 7, closing both halves
	 * toward the middle.
	 */
	private void actionLevel8() {
		int cut = cardRow / 2;

		for (int i = cut + 2; i <= cardRow; i++) {
			for (int j = 1; j <= cardHeight; j++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i - 1][j];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int i = cut + 2; i <= cardRow; i++) {
			for (int j = 1; j <= cardHeight; j++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i - 1][j];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}

		for (int i = cut - 1; i >= 1; i--) {
			for (int j = 1; j <= cardHeight; j++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i + 1][j];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int i = cut - 1; i >= 1; i--) {
			for (int j = 1; j <= cardHeight; j++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i + 1][j];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
	}

	/**
	 * Rows 4 to 6 pack up onto row 6 and rows 1 to 3 down onto row 1, spreading the halves apart.
	 */
	private void actionLevel7() {
		int cut = cardHeight / 2;

		for (int j = cardHeight - 1; j >= cut + 1; j--) {
			for (int i = 1; i <= cardRow; i++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i][j + 1];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int j = cardHeight - 1; j >= cut + 1; j--) {
			for (int i = 1; i <= cardRow; i++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i][j + 1];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int j = 2; j <= cut; j++) {
			for (int i = 1; i <= cardRow; i++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i][j - 1];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int j = 2; j <= cut; j++) {
			for (int i = 1; i <= cardRow; i++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i][j - 1];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
	}

	/**
	 * Rows 4 to 6 pack down onto row 4 and rows 1 to 3 up onto row 3, closing the halves toward
	 * the middle.
	 */
	private void actionLevel6() {
		int cut = cardHeight / 2;

		for (int j = cut + 2; j <= cardHeight; j++) {
			for (int i = 1; i <= cardRow; i++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i][j - 1];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int j = cut + 2; j <= cardHeight; j++) {
			for (int i = 1; i <= cardRow; i++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i][j - 1];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int j = cut - 1; j >= 1; j--) {
			for (int i = 1; i <= cardRow; i++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i][j + 1];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int j = cut - 1; j >= 1; j--) {
			for (int i = 1; i <= cardRow; i++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i][j + 1];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}

	}

	/**
	 * Slides cards toward row cardHeight (6), which is upward on screen.
	 */
	private void actionLevel5() {
		for (int j = cardHeight - 1; j >= 1; j--) {
			for (int i = 1; i <= cardRow; i++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i][j + 1];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		// The repeat closes a second gap left in the same column.
		for (int j = cardHeight - 1; j >= 1; j--) {
			for (int i = 1; i <= cardRow; i++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i][j + 1];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}

	}

	/**
	 * Packs every column down toward row 1, the bottom row on screen.
	 */
	private void actionLevel4() {
		for (int j = 2; j <= cardHeight; j++) {
			for (int i = 1; i <= cardRow; i++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i][j - 1];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int j = 2; j <= cardHeight; j++) {
			for (int i = 1; i <= cardRow; i++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i][j - 1];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
	}

	/**
	 * Packs every row toward column 14, the right edge.
	 */
	private void actionLevel3() {
		for (int i = cardRow - 1; i >= 1; i--) {
			for (int j = 1; j <= cardHeight; j++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i + 1][j];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int i = cardRow - 1; i >= 1; i--) {
			for (int j = 1; j <= cardHeight; j++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i + 1][j];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
	}

	/**
	 * Packs every row toward column 1, the left edge.
	 */
	private void actionLevel2() {
		for (int i = 2; i <= cardRow; i++) {
			for (int j = 1; j <= cardHeight; j++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i - 1][j];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
		for (int i = 2; i <= cardRow; i++) {
			for (int j = 1; j <= cardHeight; j++) {
				Card cardtemp1 = cardMap[i][j];
				Card cardtemp2 = cardMap[i - 1][j];
				if (cardtemp1.value == 1 && cardtemp2.value == 0) {
					swapCard(cardtemp1.PosX, cardtemp1.PosY, cardtemp2.PosX,
							cardtemp2.PosY);
				}
			}
		}
	}

	/**
	 * Exchanges the two Card objects in cardMap along with their positions and grid coordinates,
	 * keeping the rule that cardMap[x][y] has PosX == x and PosY == y. The shift methods pass the
	 * live card first, so the empty Card moves to where the live one was.
	 */
	private void swapCard(int x1, int y1, int x2, int y2) {
		Card cardtemp1 = cardMap[x1][y1];
		Card cardtemp2 = cardMap[x2][y2];
		CGPoint tgpoint = cardtemp1.getPosition();
		cardtemp1.setPosition(cardtemp2.getPosition());
		cardtemp2.setPosition(tgpoint);

		int p1 = cardtemp1.PosX;
		int p2 = cardtemp1.PosY;
		cardtemp1.PosX = cardtemp2.PosX;
		cardtemp1.PosY = cardtemp2.PosY;
		cardtemp2.PosX = p1;
		cardtemp2.PosY = p2;

		cardMap[x1][y1] = cardtemp2;
		cardMap[x2][y2] = cardtemp1;

	}

	public void addParticleFlower(CGPoint position, int numberOfParticles) {
		new AnimationGame(this, position);
	}

	/**
	 * Gravity pulls right for x below 240 and left otherwise, with the same downward pull; the
	 * stars texture is blended additively.
	 */
	public void addParticleFirework(CGPoint position) {
		CCParticleSystem emitter = ccfirework.node(750);
		addChild(emitter, 10);
		emitter.setTexture(CCTextureCache.sharedTextureCache().addImage(
				"game/stars2.png"));
		emitter.setBlendAdditive(true);
		emitter.setPosition(position);
		emitter.setAngleVar(30);

		if (position.x < 240) {
			emitter.setGravity(CGPoint.ccp(45, -70));
		} else {
			emitter.setGravity(CGPoint.ccp(-45, -70));
		}
	}

	/**
	 * Called every frame. While playing it draws the matched path, refreshes the score label,
	 * turns an empty bar into game over and an empty board into the next level, and keeps every
	 * popup off screen; otherwise it opens the popup that menuOn requests.
	 */
	@Override
	public void draw(GL10 gl) {
		CCDirector.sharedDirector().winSize();
		super.draw(gl);
		if (!Timer.checkValid() && !hack) {
			hack = true;
		}

		if (gameStart) {
			if(hack){
				gameStart = false;
				this.exitPikachuYes(1);
			}
			// The path is drawn through the stored cell positions, border cells included, as an
			// open yellow polyline 4 wide.
			if (drawLine) {
				gl.glEnable(GL10.GL_LINE_SMOOTH);
				gl.glLineWidth(4.0f);
				gl.glColor4f(255.0f, 255.0f, 0.0f, 1.0f);
				CGPoint[] vertices = new CGPoint[rCount];
				for (int i = 0; i < rCount; i++) {
					vertices[i] = cardMap[rX[i]][rY[i]].getPosition();
				}
				CCDrawingPrimitives.ccDrawPoly(gl, vertices, rCount, false);
				if (!isDraw) {
					schedule("myAction", 0.2f);
					isDraw = true;
				}
			}
			if (ScoreManager.getScore() != shownScore) {
				scoreStampAtlas.setString("Score : " + ScoreManager.getScore());
				shownScore = ScoreManager.getScore();
			}
			// Either ending only sets flags; the popup opens on a later frame in the else branch
			// below.
			if(progress.getScaleX() <= 0){
				setupEndGame();
			}
			if (cardCount == 0) {
				setupNextLevel();
			}
			// Popups are kept at (-800, -480) every playing frame; endGame and nextLevel move one
			// to (0, 0) once gameStart is false.
			menuGameOverLayer.setPosition(-800, -480);
			menuLayer.setPosition(-800, -480);
			lvlLayer.setPosition(-800, -480);
			finishLayer.setPosition(-800, -480);
		} else if (menuOn) {
			if (!nextlvl) {
				endGame();
			} else {
				if (!finishGame) {
					nextLevel();
				}
			}
		}

	}

	/**
	 * Bar ran out: stop play and request the game-over popup. finishGame is set so the
	 * level-complete step can no longer run.
	 */
	private void setupEndGame(){
		gameStart = false;
		menuOn = true;
		isEndGame = true;
		finishGame = true;
	}
	
	/**
	 * Board cleared: stop play and request the level-complete step in draw.
	 */
	private void setupNextLevel(){
	
		gameStart = false;
		nextlvl = true;
		menuOn = true;
	}
	/**
	 * Shows the game-over popup when isEndGame is set, with the sound, the final score and a
	 * high-score update; otherwise shows the pause popup. Either way the top bar is hidden and
	 * currentMenu becomes Menu.menu.
	 */
	private void endGame() {
		if (isEndGame) {
			if (menuGameOverLayer != null) {
				MainActivity.getInstance().showInterstitialAd();
				GSound.getInstance();
				GSound.playSound(GSound.GAMEOVER);

				isEndGame = false;
				this.scoreTextAtlas.setString("Your-Score : "
						+ ScoreManager.getScore());
				menuGameOverLayer.setVisible(true);
				menuGameOverLayer.setPosition(0, 0);

				this.updateHighScore();
			}

		} else {
			if (menuLayer != null) {
				menuLayer.setVisible(true);
				menuLayer.setPosition(0, 0);
			}

		}
		currentMenu = Menu.menu;
		menuOn = false;
		if (topLayer != null) {
			topLayer.setVisible(false);
		}
	}

	/**
	 * Ends a won level: records the time, adds a bonus from the bar, then shows the level-complete
	 * popup, or the win popup after level 29, where the high score is updated too.
	 */
	private void nextLevel() {

		long time = Timer.different();
		timeList[level - 1] = time;
		
		Log.d("TAG","Time:" + time);
		menuOn = false;
	
		// time-based bonus; replaced below by the progress bar bonus
		int bonus = (int) ((timePlay - time) / (10 * second));
		int per = 80 * second;
		if (time < per) {
			int min = (int) (per - time) / second;
			bonus = bonus + 4 * min;
			time = per;
		}
		per += 20 * second;
		if (time < per) {
			int min = (int) (per - time) / second;
			bonus = bonus + 3 * min;
			time = per;
		}
		per += 20 * second;
		if (time < per) {
			int min = (int) (per - time) / second;
			bonus = bonus + min;
			time = per;
		}
		
		
		// The bonus is 45 points for a full bar, scaled by what is left: a bar at 0.5 gives (int)
		// 22.5 = 22.
		bonus = (int)(progress.getScaleX()*45);
		ScoreManager.addScore(bonus);
		Log.d("TAG","Bonus:"+ bonus);
		// Levels 1 to 28 lead to the level-complete popup with currentMenu = Menu.level, which
		// PauseGame treats specially; level 29 ends the game.
		if (level < MAX_LEVEL) {
			MainActivity.getInstance().showInterstitialAd();
			this.initLvlLayer();
			lvlLayer.setVisible(true);
			lvlLayer.setPosition(0, 0);
			this.releaseRes();
			System.gc();
			currentMenu = Menu.level;
			bonusPointAtlas.setString("Bonus : " + bonus);
		} else {
			GSound.getInstance();
			GSound.playSound(GSound.FINISH);
			MainActivity.getInstance().showInterstitialAd();
			this.initFinishLayer();
			finishLayer.setVisible(true);
			finishLayer.setPosition(0, 0);
			currentMenu = Menu.finish;
			safeToBack = false;
			scoreStampAtlas.setVisible(false);
			scoreTextAtlas.setString("Your-Score : " + ScoreManager.getScore());
			this.pushScore();
			this.updateHighScore();

		}
		// Keeps draw from running nextLevel again while nextlvl stays set.
		finishGame = true;
		topLayer.setVisible(false);
	}

	private void pushScore() {
	}

	private int iEncryptScore(int s, int userid) {
		return Integer.reverse(s * (userid % 10000));
	}

	/**
	 * Redeals the live cells with new random faces in pairs, keeping positions and empty cells,
	 * and calls itself until validateMap finds a linkable pair. The faces are drawn afresh, not
	 * taken from the board, and it needs cardCount > 0, since an empty board never validates.
	 */
	private void resetCardMap() {
		found = false;
		this.genCardPool(this.cardCount);
		int track = 0;
		for (int i = 1; i <= cardRow; i++) {
			for (int j = 1; j <= cardHeight; j++) {
				Card card = cardMap[i][j];
				if (card.value == 1) {
					Card cardcopy = cardPool.get(track).getCardCopy();
					card.setCardNum(cardcopy.getCardNum());
					card.getCCSprite().setTexture(
							cardcopy.getCCSprite().getTexture());
					track++;
					card.stop();
				}
			}
		}
		boolean valid = this.validateMap();
		if (!valid)
			resetCardMap();
	}

	// SET ACTION

	public void restartCardMap(Object sender) {

	}

	/**
	 * Highlights the hint pair that validateMap stored, at the cost of one use. While a hint is
	 * showing nothing happens; with no uses left the counter flashes red and yellow instead.
	 */
	public void findCards(Object sender) {
		if(!found){
			if (findCount > 0) {
				
				CCTintTo action1 = CCTintTo.action(0.3f,ccColor3B.ccGREEN);
				CCTintTo action2 = CCTintTo.action(0.3f,ccColor3B.ccWHITE);
				CCSequence action = CCSequence.actions(action1, action2, action1,action2);
				CCRepeatForever actionCard = CCRepeatForever.action(action);
				
				cardHint1.getCCSprite().stopAllActions();
				cardHint2.getCCSprite().stopAllActions();
				
				cardHint1.getCCSprite().runAction(actionCard);
				// Each sprite gets its own action instance, hence the copy.
				cardHint2.getCCSprite().runAction(actionCard.copy());

				findCount--;
				findCountAtlas.setString(findCount +"" );
				found = true;
				
			} else {
				CCTintTo action1 = CCTintTo.action(0.1f,ccColor3B.ccRED);
				CCTintTo action2 = CCTintTo.action(0.1f,ccColor3B.ccYELLOW);
				CCSequence action = CCSequence.actions(action1, action2, action1,action2);
				findCountAtlas.runAction(action);
			}
		}
		
	}

	public void topScoreGame(Object sender) {
		MainActivity.getInstance().submitHighScoreLeaderboard();
	}

	/**
	 * Opens the reset confirmation over the pause or level popup. The level popup is only moved
	 * off screen and stays visible, which is how resumeGame knows to bring it back.
	 */
	public void newGame(Object sender) {
		menuLayer.setVisible(false);
		menuLayer.setPosition(-1000, -1000);
		if (lvlLayer != null && lvlLayer.getParent() != null
				&& lvlLayer.getVisible()) {
			lvlLayer.setPosition(-1000, -1000);
		}

		menuConfirmNewGame.setVisible(true);
		menuConfirmNewGame.setPosition(0, 0);
	}

	/**
	 * clearInstance removes this layer first, resetGame sets level 0, and scene then builds level
	 * 1 with score 0 through getInstance.
	 */
	public void ConfirmNewGame(Object sender) {
		clearInstance();
		resetGame();
		MainActivity.getInstance().showInterstitialAd();
		MainActivity.replaceSceneGame(GameLayer.scene());
		System.gc();

	}

	/**
	 * Same as ConfirmNewGame but without the interstitial; used by the game-over and win popups.
	 */
	public void newGameNow(Object sender) {
		clearInstance();
		resetGame();
		MainActivity.replaceSceneGame(GameLayer.scene());
		System.gc();
	}

	/**
	 * Closes the confirmation and returns either to the level popup, if it is still marked
	 * visible, or to play: timer resumed, top bar shown and live cards shown again after PauseGame
	 * hid them.
	 */
	public void resumeGame(Object sender) {
		menuConfirmNewGame.setVisible(false);
		menuConfirmNewGame.setPosition(-1000, -1000);

		if (lvlLayer != null && lvlLayer.getParent() != null
				&& lvlLayer.getVisible()) {
			lvlLayer.setPosition(0, 0);
		} else {
			currentMenu = null;
			Timer.resume();
			topLayer.setVisible(true);
			gameStart = true;
			menuOn = false;
			for (int i = 1; i <= cardRow; i++) {
				for (int j = 1; j <= cardHeight; j++) {
					Card card = cardMap[i][j];
					if (card.value == 1) {
						card.getCCSprite().setVisible(true);
					}
				}
			}
		}
	}

	/**
	 * scene builds the layer for level + 1, carrying the score and the static hint count.
	 */
	public void nextGame(Object sender) {
		MainActivity.replaceSceneGame(GameLayer.scene());
		System.gc();
	}

	public void highScore(Object sender) {
	}

	// PAUSE GAME
	public static void PauseGame(boolean notsure) {
		// During the level popup the layer's children are removed, and with notsure the scene
		// changes to the activity's main scene. During play it stops the game, hides the inner
		// cards, clears the selection and pauses the timer; draw then opens the pause popup
		// because menuOn is set.
		if (currentMenu == Menu.level) {
			gameScreen.removeAllChildren(true);
			if (notsure) {
				CCDirector.sharedDirector().replaceScene(MainActivity.mainSceneGame);
			}
		} else if (gameStart) {
			gameStart = false;
			menuOn = true;
			for (int i = 1; i <= cardRow; i++) {
				for (int j = 1; j <= cardHeight; j++) {
					Card card = cardMap[i][j];
					card.getCCSprite().setVisible(false);
				}
			}
			deselect();
			Timer.pause();
		}

	}

	public void pauseGame(Object sender) {
		PauseGame(false);
	}

	/**
	 * None marks the start cell, so the first move counts as a change in countTurn.
	 */
	public enum Direction {
		Left, Right, Up, Down, None
	}

	/**
	 * Which popup is up: menu for pause or game over, level for level complete, finish for the
	 * final win; null while playing.
	 */
	public enum Menu {
		menu, level, finish
	}
	
	/**
	 * Checks whether any two live cards of the same face can be linked and stores the first such
	 * pair as the hint. It collects live cards column by column and runs findRoute for each equal
	 * pair, overwriting card1, card2 and the path arrays, so it must not run while a matched path
	 * is still being drawn.
	 */
	public boolean validateMap() {
		boolean valid = true;
		cardHint1 = null;
		cardHint2 = null;
		// 105 slots hold at most cardRow * cardHeight = 84 live cards.
		Card[] cardList = new Card[105];
		int track = 0;
		for (int i = 1; i <= cardRow; i++) {
			for (int j = 1; j <= cardHeight; j++) {
				Card card = cardMap[i][j];
				if (card.value == 1) {
					cardList[track] = card;
					track++;
				}
			}
		}
		for (int i = 0; i < track; i++) {
			// j starts at i and the self pair is excluded below, so each unordered pair is tried
			// once.
			for (int j = i; j < track; j++) {
				card1 = cardList[i];
				card2 = cardList[j];
				if (card1.getCardNum() == card2.getCardNum() && card1 != card2) {
					havePath = false;
					rX = new int[MAX];
					rY = new int[MAX];
					tX = new int[MAX];
					tY = new int[MAX];
					directions = new Direction[MAX];
					rCount = MAX;
					findRoute(card1.PosX, card1.PosY, 0, Direction.None);
					if (havePath) {
						cardHint1 = card1;
						cardHint2 = card2;
						// Returns on the first linkable pair; with n live cards at most n(n-1)/2
						// pairs are considered.
						return valid;
					}

				}

			}
		}
		// No linkable pair, which includes an empty board with no live cards.
		valid = false;
		return valid;
	}

	/**
	 * Creates a label with the Font's name, size and colour at (x, y) under parent.
	 */
	public CCLabel drawString(CCNode parent, String strText, float x, float y,
			Font fontFile, int zOrder) {
		CCLabel ccLabel = CCLabel.makeLabel(strText, fontFile.strFont,
				fontFile.sizeFont);
		ccLabel.setPosition(x, y);
		ccLabel.setColor(fontFile.color3b);
		parent.addChild(ccLabel, zOrder);
		return ccLabel;
	}

	/**
	 * Moves the popups off screen, may save as below, then switches to the scene from
	 * MenuGame.scene.
	 */
	public void quit(Object sender) {
		MainActivity.getInstance().initLoadAd();
		menuLayer.setPosition(-800, -480);
		lvlLayer.setPosition(-800, -480);
		finishLayer.setPosition(-800, -480);
		
			// A save is made only while time is left and not from the win screen. If the
			// level-complete popup is showing, the next level is saved instead of the board.
			if (progress.getScaleX() > 0 && currentMenu != Menu.finish) {
				if (lvlLayer.getParent() != null && lvlLayer.getVisible()) {
					this.saveNewLevel();
				} else {
					this.saveGame();
				}
			}
		MainActivity.replaceSceneGame(MenuGame.scene());
	}

	public void exitPikachuYes(Object touchData) {
		gameScreen.removeAllChildren(true);
		gameScreen = null;
		this.releaseRes();
		System.gc();
	}

	/**
	 * Puts the popup named by currentMenu back on screen.
	 */
	public void exitPikachuNo(Object touchData) {
		switch (currentMenu) {
		case menu:
			menuLayer.setPosition(0, 0);
			break;
		case level:
			lvlLayer.setPosition(0, 0);
			break;
		case finish:
			finishLayer.setPosition(0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Leaving the scene marks exit and removes the background, tag 100, which onEnter adds back.
	 */
	@Override
	public void onExit() {
		super.onExit();
		exit = true;
		System.gc();
		releaseRes();
		this.removeChildByTag(100, true);
	}

	public void releaseRes() {
	}

	/**
	 * Level 0 makes the next getInstance start level 1 with the score reset.
	 */
	public static void resetGame() {
		level = 0;
	}

	/**
	 * Stores the score as the high score only if it beats the stored one, which is 0 when none is
	 * stored.
	 */
	public void updateHighScore() {
		SharedPreferences settings = MainActivity.getInstance().getSharedPreferences(MainActivity.HIGHSCOREGAME, MainActivity.MODE_PRIVATE);
		int tempScore = settings.getInt(MainActivity.HIGH_SCORE_SAVE, 0);
		if (ScoreManager.getScore() > tempScore) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(MainActivity.HIGH_SCORE_SAVE, ScoreManager.getScore());
			editor.commit();
		}
	}

	public void commitScore(int score, int index) {
	}

	public void getScore() {
	}

	/**
	 * Writes every cell of the 16 by 8 map, border included, as value and face under keys numbered
	 * 0 to 127, plus level, hints, card count, bar width and score, then raises IS_SAVEGAME.
	 * loadGame must read the cells in the same order.
	 */
	public void saveGame (){
		SharedPreferences settings = MainActivity.getInstance().getSharedPreferences(MainActivity.HIGHSCOREGAME, MainActivity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		int index = -1;
		for (int i = 0; i <= cardRow + 1; i++) {
			for (int j = 0; j <= cardHeight + 1; j++) {
				// index = i * 8 + j, for example cell (14, 6) is 118.
				index++;
				editor.putInt(MainActivity.ARR_VALUE + index, cardMap[i][j].value);
				editor.putInt(MainActivity.ARR_CARD_NUM + index, cardMap[i][j].getCardNum());
			}
		}
		editor.putInt(MainActivity.LEVEL_SAVE, level);
		editor.putInt(MainActivity.COUNTFIND_SAVE, findCount);
		editor.putInt(MainActivity.COUNTCARD_SAVE, cardCount);
		editor.putFloat(MainActivity.SCALE_PROGRESS_SAVE, progress.getScaleX());
		editor.putInt(MainActivity.SCORE_SAVE, ScoreManager.getScore());
		editor.putInt(MainActivity.IS_SAVEGAME, 1);
		editor.commit();
	}

	/**
	 * Restores the counters of a saved board before initRes runs; the cells themselves are read
	 * later by loadGame from putCard.
	 */
	public void loadGameIndex() {
		SharedPreferences settings = MainActivity.getInstance().getSharedPreferences(MainActivity.HIGHSCOREGAME, MainActivity.MODE_PRIVATE);
		level = settings.getInt(MainActivity.LEVEL_SAVE, 0);
		findCount = settings.getInt(MainActivity.COUNTFIND_SAVE, 0);
		cardCount = settings.getInt(MainActivity.COUNTCARD_SAVE, 0);
		scale_progress = settings.getFloat(MainActivity.SCALE_PROGRESS_SAVE, 0.0f);
		ScoreManager.setScore(settings.getInt(MainActivity.SCORE_SAVE, 0));
	}

	/**
	 * Rebuilds the saved board into the blank cells initRes made: state, face, grid coordinates, a
	 * new sprite and the same screen position putCard would give. If no saved pair can be linked,
	 * the board is redealt.
	 */
	public void loadGame() {
		SharedPreferences settings = MainActivity.getInstance().getSharedPreferences(MainActivity.HIGHSCOREGAME, MainActivity.MODE_PRIVATE);
		CCSprite ccstemp;
		int index = -1;
		for (int i = 0; i <= cardRow + 1; i++) {
			for (int j = 0; j <= cardHeight + 1; j++) {
				index++;
				cardMap[i][j].value = settings.getInt(MainActivity.ARR_VALUE + index, 0);
				cardMap[i][j].setCardNum(settings.getInt(MainActivity.ARR_CARD_NUM + index, 0));
				cardMap[i][j].PosX = i;
				cardMap[i][j].PosY = j;
				CGPoint startPoint = CGPoint.ccp(397, 200);
				// 364 = (cardRow / 2) * 52 and 165 = (cardHeight / 2) * 55. This matches the start
				// point that putCard computes from the sprite size.
				float posStartX = startPoint.x - 364f;
				float posStartY = startPoint.y - 165;
				if(cardMap[i][j].value == 1){
					ccstemp = CCSprite.sprite("pikachu/" +cardMap[i][j].getCardNum() + ".png", CGRect.make(0, 0, cardSizeX, cardSizeY));
					cardMap[i][j].setTexture(ccstemp);
				}else{
					// Empty cells get the face 0 image and are hidden, so every cell has a sprite.
					ccstemp = CCSprite.sprite("pikachu/" + 0 + ".png", CGRect.make(0, 0, cardSizeX, cardSizeY));
					cardMap[i][j].setTexture(ccstemp);
					cardMap[i][j].getCCSprite().setVisible(false);
				}
				// Same formula as putCard: cell (1, 1) comes to (53.2, 91.25).
				CGPoint position = CGPoint.ccp(((cardSizeX + 1.25f) * (cardMap[i][j].PosX - 0.62f)) + posStartX, ((cardSizeY + 1.25f) * cardMap[i][j].PosY) + posStartY);
				cardMap[i][j].setPosition(position);
				this.addChild(cardMap[i][j].getCCSprite(),0,index+1);
			}
		}
		if (!validateMap())
			resetCardMap();
	}
	
	/**
	 * Resumes a level saved from the level popup: level, hints and score are restored and the flag
	 * is cleared; no board is stored with it, so the cards come from a new deal.
	 */
	private void loadNewLevel(){
		SharedPreferences settings = MainActivity.getInstance().getSharedPreferences(MainActivity.HIGHSCOREGAME, MainActivity.MODE_PRIVATE);
		level = settings.getInt(MainActivity.LEVEL_SAVE, 0);
		findCount = settings.getInt(MainActivity.COUNTFIND_SAVE, 0);
		ScoreManager.setScore(settings.getInt(MainActivity.SCORE_SAVE, 0));
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(MainActivity.IS_SAVE_NEW_LEVEL, 0);
		editor.commit();
	}
	/**
	 * Saves level + 1, hints and score so the next start begins the following level; the card
	 * count is not saved, so that layer starts from 84.
	 */
	private void saveNewLevel(){
		SharedPreferences settings = MainActivity.getInstance().getSharedPreferences(MainActivity.HIGHSCOREGAME, MainActivity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(MainActivity.LEVEL_SAVE, level + 1);
		editor.putInt(MainActivity.COUNTFIND_SAVE, findCount);
		editor.putInt(MainActivity.SCORE_SAVE, ScoreManager.getScore());
		editor.putInt(MainActivity.IS_SAVE_NEW_LEVEL, 1);
		editor.commit();
	}
	
	
	/**
	 * Wraps one image as a menu button: the pressed image is the same picture at 95% scale, offset
	 * by 2.5% of its size. The callback is a method name looked up on this layer, so handler names
	 * such as resumeGame or quit must stay as they are.
	 */
	private CCMenu getButtonGame(String _file, String _CallBack) {
		CCSprite _itemSprite1 = CCSprite.sprite(_file);
		CCSprite _itemSprite2 = CCSprite.sprite(_file);
		_itemSprite2.setScale(0.95f);
		_itemSprite2.setPosition(_itemSprite1.getPosition().x + _itemSprite1.getContentSize().width * 0.025f, _itemSprite1.getPosition().y + _itemSprite1.getContentSize().height * 0.025f);
		CCMenuItemSprite _itemImage = CCMenuItemSprite.item(
				_itemSprite1, _itemSprite2, this,
				_CallBack);
		CCMenu _mMenu = CCMenu.menu(_itemImage);
		return _mMenu;
	}

}
