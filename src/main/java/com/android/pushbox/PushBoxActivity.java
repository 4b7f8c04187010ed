/*
 * Runs a box-pushing puzzle in one full-screen activity that switches among welcome, level-select,
 * help and game views by replacing its content view. Switches are driven by numbered messages sent
 * to myHandler and by the back key. Level, map, sound and screen state sit in package-visible
 * fields, and each view is built with this activity. Per-level progress is read from a SQLite
 * table into levelValue at startup, and updateData or resetData can rewrite it. onCreate calls
 * initSound before the first view switch because initAndToWelcomeView may start backgroundSound.
 */
package com.android.pushbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.guohead.sdk.GuoheAdLayout;
import com.guohead.sdk.GuoheAdManager;
import com.l.adlib_android.AdView;

import net.youmi.android.AdManager;

public class PushBoxActivity extends Activity {
	
	static {
		// 初始化有米SDK
		AdManager.init("YOUR_YOUMI_APP_ID",
				"YOUR_YOUMI_APP_SECRET", 30, false, "2.1");
	}
	/**
	 * Each view reference is set only by its initAndTo method and is nulled before another view
	 * replaces it.
	 */
	WelcomeView welcomeView = null;
	LevelView levelView = null;
	HelpView helpView = null;
	GameView gameView = null;
	public int SCREEN_H;
	public int SCREEN_W;
	int Column;
	int Row;
	/**
	 * Default bar height, kept for screen types 5 and 6; onCreate overrides it for types 2 to 4.
	 */
	int BarHeight = 45;
	int PictureSize;
	/**
	 * Sound and music are 1/0 toggles flipped by messages 10 and 12, not booleans.
	 */
	int isSound = 1;
	int isMusic = 1;
	int CurLevel = 1;
	int TotalLevel = 0;
	/**
	 * Row and column of the map cell equal to 4, filled in by initAndToGameView; -1 until a level
	 * has been loaded.
	 */
	int SpiritInitI = -1;
	int SpiritInitJ = -1;
	int totalBox = 0;
	int successBox = 0;
	boolean demoflag = false;
	boolean demonextstep = true;
	public Display display;
	MySQLiteHelper myHelper;	
	boolean ADClick_LM = false;
	boolean ADClick_GH = false;
	int moveNum = 0;
	/**
	 * One slot per row of level_info; resetData inserts exactly 46 rows, and queryData fills the
	 * slots in cursor order.
	 */
	int levelValue[] = new int[46];
	/**
	 * View codes: 0 welcome, 1 game, 2 level select, 3 help; onKeyDown uses this code to choose
	 * where the back key goes.
	 */
	int currentView = 0;
	int action = 0;
	int receiveAD = 0;
	int screenType = 0;
	int demoStepNo = 1;
	int adRandomValue = 10;
	AdView adViewLM;
	net.youmi.android.AdView adViewUM;
	LayoutParams paramsUM;
	LayoutParams paramsLM;
	LayoutParams paramsGH;
	MediaPlayer pushBoxSound;
	MediaPlayer footStepSound;
	MediaPlayer winSound;
	MediaPlayer levelStartSound;
	MediaPlayer successSound;
	MediaPlayer backgroundSound;
	
	private GuoheAdLayout adLayoutGH;
	
	/**
	 * Congratulation titles for ShowStandardAlert, indexed by CurLevel-1, so entry 0 is shown
	 * after clearing level 1.
	 */
	String inform[] = { 
			"恭喜您通过这关。不难吧？",
			"通过这关啦。真不错。",
			"怎么样，有意思吗？",
			"是不是觉得有点难度了？",
			"好厉害，又过一关。",
			"挺聪明的嘛。",
			"不错啊。又过一关。",
			"难道对你来说没挑战？",
			"很少人有你这么聪明。",
			"过了10关啦。还有30多关呢。",
			"好厉害呀，又是一关。",
			"你怎么会这么聪明呢。",
			"好样的！又是一关。",
			"非常好！", "恭喜过关。",
			"太厉害了。又通过一关。",
			"不用太骄傲哦。后面还有很多难关等着你呢。",
			"又是一关，难道对你来说没挑战？",
			"恭喜您通过这关。",
			"了不起。",
			"很棒，真的很棒！",
			"厉害。",
			"不敢相信，一下子就闯过大半的关卡啦。不过还有一半呢。",
			"我觉得你肯定比周围的人都聪明。",
			"恭喜您通过这关。",
			"我毫不怀疑你能够通关。继续努力吧。", 
			"我开始佩服你了。", 
			"你确实很聪明。",
			"又是一关。别告诉我对你来说没有难度。",
			"我越来越佩服你了。", 
			"你太棒了。", 
			"这么聪明，能教教我吗？",
			"我觉得应该设计更难的关卡才能对你有挑战。",
			"后面还有更难的，来吧。", "太厉害了。又通过一关。",
			"又过关了，简直难以形容我对你的佩服。", "我就喜欢这么聪明的人。",
			"你的智商有140以上吧。", "太厉害了。又通过一关。",
			"很多人都过不了这关，又让你闯过了。",
			"你怎么可以这么聪明呢。", "这关又过了。给我签个名吧。" ,
			"我已经对你佩服得五体投地了。","如果你是小伙子，估计很多姑娘都愿意嫁给你。" ,
			"我的赞美之词都在之前用完了。","简直难以想象，你竟然通关了。太棒了！"		
			};

	/**
	 * Created on the thread that builds the activity, so views can post messages here and have the
	 * switch run on the UI thread. Codes 1, 2, 3, 7, 8 and 11 change views, 4 and 9 open dialogs,
	 * 5 and 6 step the level with wrap-around, and 10 and 12 toggle sound and music.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (helpView != null) {
					helpView = null;
				}			
				initAndToWelcomeView();
				
			} else if (msg.what == 2) {
				
				if (levelView != null) {
					levelView = null;
				}
				initAndToGameView();
				
			} else if (msg.what == 3) {
				
				if (welcomeView != null) {
					welcomeView = null;
				}
				initAndToHelpView();				
				
			}else if (msg.what == 4) {
				
				ShowStandardAlert();				
				
			}else if (msg.what == 5) {
				
				// Previous level with wrap: at CurLevel 1 the test is 0 > 0, which fails, so play
				// jumps to the last level, TotalLevel.
				if (CurLevel-1 > 0) {
					CurLevel--;
					initAndToGameView();
				} else {
					CurLevel = TotalLevel;
					initAndToGameView();
				}				
				
			}else if (msg.what == 6) {
				
				// Next level with wrap: from the last level the test fails and play returns to
				// level 1.
				if (CurLevel+1 <= TotalLevel) {
					CurLevel++;
					initAndToGameView();
				} else {
					CurLevel = 1;
					initAndToGameView();
				}				
				
			}else if (msg.what == 7) {
				
				if (gameView != null) {
					gameView = null;
				}
				initAndToWelcomeView();				
				
			}else if (msg.what == 8) {
				
				if (welcomeView != null) {
					welcomeView = null;
				}
				initAndToLevelView();				
				
			}else if (msg.what == 9) {
				
				alertDlg();
				
			}else if(msg.what == 10){
				
				if(isSound == 1)
				{
					isSound = 0;
				}else{
					isSound = 1;
				}
				
			}else if(msg.what == 11){
				
				if (gameView != null) {
					gameView = null;
				}	
							
				initAndToGameView();
				
			}else if(msg.what == 12){									
							
				// Music is paused, not stopped, so toggling it back on resumes the looping track
				// where it left off.
				if(isMusic == 1)
				{
					isMusic = 0;
					backgroundSound.pause();
				}else{
					isMusic =1;
					backgroundSound.start();
				}
			
			}				

		}

	};
	

	/**
	 * Working copy of the current level's grid, rebuilt on each entry to the game view so moves
	 * never alter MapList.map.
	 */
	int[][] map;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		WindowManager windowManager = getWindowManager();
		display = windowManager.getDefaultDisplay();
		SCREEN_H = display.getHeight();
		SCREEN_W = display.getWidth();
		// Exact width/height match only; for example 800x480 gives type 3 and a 50-pixel bar. Any
		// other size, including the same screen reported in portrait, falls to type 6.
		if(SCREEN_H == 320 && SCREEN_W == 480){
			screenType = 2;
		}else if(SCREEN_H == 480 && SCREEN_W == 800){
			screenType = 3;
		}
		else if(SCREEN_H == 480 && SCREEN_W == 854){
			screenType = 4;
		}else if(SCREEN_H == 640 && SCREEN_W == 960){
			screenType = 5;
		}else{
			screenType = 6;
		}	
		
		switch(screenType){
			case 2:
				BarHeight = 30;
				break;
				
			case 3:
				BarHeight = 50;
				break;
				
			case 4:
				BarHeight = 50;
				break;
				
			case 5:
				break;
				
			case 1:
			case 6:
				break;
				
		}
		
		// queryData runs before any view exists, so levelValue is filled when level select first
		// opens.
		myHelper = new MySQLiteHelper(this, "level.db", null, 1);		
		queryData(myHelper);
		// The level count comes from the built-in map list, not from the database row count.
		TotalLevel = MapList.map.length;
		
		initSound();
		initAndToWelcomeView();
	}
	
	public void initSound(){
		pushBoxSound = MediaPlayer.create(this, R.raw.pushboxsound2); 
		footStepSound = MediaPlayer.create(this, R.raw.footstep);
		winSound = MediaPlayer.create(this, R.raw.winsound);
		levelStartSound = MediaPlayer.create(this, R.raw.levelstartsound);
		successSound = MediaPlayer.create(this, R.raw.dingdong);
		backgroundSound = MediaPlayer.create(this, R.raw.lxy_john_cut);				
		// Only the background track loops; the effect players play once each time they are
		// started.
		backgroundSound.setLooping(true);
	}
	
	public void initAndToWelcomeView() {
		welcomeView = new WelcomeView(this);
		currentView = 0;
		setContentView(welcomeView);
		
		// If music is already playing, start() has no effect, so returning to the welcome view
		// does not restart the track.
		if(isMusic == 1)
		{
			backgroundSound.start();
		}
		
	}
	
	public void initAndToLevelView() {
		levelView = new LevelView(this);
		currentView = 2;
		setContentView(levelView);
	}
	
	public void initAndToHelpView() {
		helpView = new HelpView(this);	
		currentView = 3;
		setContentView(helpView);
	}

	/**
	 * Resets per-attempt counters, copies the level grid, and counts cells equal to 3 into
	 * totalBox. It then builds a new GameView and may overlay an ad view on top of it. CurLevel
	 * must be between 1 and TotalLevel, because it indexes MapList.map[CurLevel-1].
	 */
	public void initAndToGameView() {
		ADClick_LM = false;
		ADClick_GH = false;
		currentView = 1;
		successBox = 0;
		moveNum = 0;
		Row = MapList.map[CurLevel-1].length;
		// The width is taken from row 0, so every row of a level map is assumed to be as long as
		// the first.
		Column = MapList.map[CurLevel-1][0].length;

		map = new int[Row][Column];
		totalBox = 0;

		for (int i = 0; i < Row; i++) {
			for (int j = 0; j < Column; j++) {
				map[i][j] = MapList.map[CurLevel-1][i][j];
				// If several cells equal 4, the last one in row-major order becomes the start
				// position.
				if (map[i][j] == 4) {
					SpiritInitI = i;
					SpiritInitJ = j;
				}
				if (map[i][j] == 3) {
					totalBox++;
				}
			}
		}

		// The cell size must be known before GameView is constructed, because the view is created
		// on the next line.
		PictureSize = getPictureSize();

		gameView = new GameView(this);
		
		if(isSound == 1)
		{
			levelStartSound.start();
		}
		
		setContentView(gameView);
		
		
		// Ads are only added from level 3 on and never during the demo; addContentView layers them
		// over the game view instead of replacing it.
		if(CurLevel > 2 && demoflag == false){
			// randomly pick one of the two ad networks
			adRandomValue = ((int)(Math.random()*100)+1)%2;
			switch(adRandomValue){
				case 0:
					adViewUM = new net.youmi.android.AdView(this, Color.GRAY, Color.WHITE, 100);
					switch(screenType){
						case 2:
							adViewUM.setPadding(140, -3, 0, 0);
							paramsUM = new LayoutParams(365, 35);
							break;
							
						case 3:
							adViewUM.setPadding(240, -2, 0, 0);
							paramsUM = new LayoutParams(600, 52);				
							break;
							
						case 4:
							adViewUM.setPadding(235, -2, 0, 0);
							paramsUM = new LayoutParams(650, 52);				
							break;
							
						default:
							adViewUM.setPadding(260, -2, 0, 0);
							paramsUM = new LayoutParams(650, 52);				
							break;
					}
					addContentView(adViewUM,paramsUM);
					break;
				case 1:
					adViewLM = new AdView(this, 0xE3, Color.rgb(65,65,65), Color.rgb(1,1,1), Color.WHITE, 100, true);
					switch(screenType){
						case 2:							
							paramsLM = new LayoutParams(365, 35);	
							break;
						case 3:
							paramsLM = new LayoutParams(600, 50);
							break;
						case 4:
							paramsLM = new LayoutParams(650, 50);
							break;
						default:
							adViewLM.setPadding(0, -5, 0, 0);
							paramsLM = new LayoutParams(690, 60);
							break;
					}
					addContentView(adViewLM,paramsLM);
					break;
			}
		}			
	}
	/**
	 * Only screen types 1 to 4 get a cell size (35 or 50 pixels); types 5 and 6 fall through the
	 * switch and return the initial 0.
	 */
	private int getPictureSize(){
		int pictureSize = 0;
		switch(screenType){
			case 1:
			case 2:
				pictureSize = 35;
				break;
			case 3:
			case 4:
				pictureSize = 50;
				break;
			
		}
		return pictureSize;
	}
	
	/**
	 * Outside the demo, this dialog offers the next level (wrapping to 1 after the last) or a
	 * return to the welcome view. After the demo, its only button clears the demo state and opens
	 * the help view.
	 */
	void ShowStandardAlert(){  
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);  
        if(demoflag == false){
        	dlgBuilder.setTitle(inform[CurLevel-1]);  
        	dlgBuilder.setMessage("开始下一关？");  
        	dlgBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener(){  
        		
        		public void onClick(DialogInterface dialog,int which){  
            	
        			if (CurLevel+1 <= TotalLevel) {
        				CurLevel++;
        				initAndToGameView();
        			} else {
        				CurLevel = 1;
        				initAndToGameView();
        			}
        		}
        	});
        	dlgBuilder.setNegativeButton("退出", new DialogInterface.OnClickListener(){  
            
        		public void onClick(DialogInterface dialog, int which) {  
        			dialog.dismiss();  
            		if (welcomeView != null) {
            			welcomeView = null;
            		}
            		initAndToWelcomeView();
            	} 
        	});
        }else{
        	dlgBuilder.setTitle("Demo 结束");  
        	dlgBuilder.setMessage("清楚游戏规则了吗？");  
        	dlgBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener(){  
        		
        		public void onClick(DialogInterface dialog,int which){  
        			if (gameView != null) {
        				gameView = null;
        			}
        			demoflag = false;
        			demoStepNo = 1;
        			initAndToHelpView();
        		}
        	});
        }
        dlgBuilder.show();  
    }  
		
	/**
	 * Rewrites the row whose level equals index. If no row matches, update changes nothing and no
	 * row is inserted.
	 */
	public void updateData(MySQLiteHelper myHelper,int index,int value){
		
		SQLiteDatabase db = myHelper.getWritableDatabase();		
		ContentValues myValue = new ContentValues();		
		myValue.put("level",index);
		myValue.put("info", value);
		db.update("level_info", myValue, "level = ?", new String[]{String.valueOf(index)});
		db.close();
		
	}
	
	/**
	 * Reads every info value into levelValue starting at slot 0. An empty table leaves the cursor
	 * after the last row at once, so the loop body never runs and the old values stay.
	 */
	public void queryData(MySQLiteHelper myHelper){
		
		SQLiteDatabase db = myHelper.getWritableDatabase();
		Cursor cursor = db.query("level_info", new String[] { "info" }, null,null, null, null, null);
		int i = 0;
		int j = cursor.getColumnIndex("info");
		// moveToFirst is needed because a new cursor sits before the first row; without it, getInt
		// would have no current row.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {		
			levelValue[i++] = cursor.getInt(j);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
	}
	
	/**
	 * Deletes all progress, then inserts 46 rows: level 1 with info 2 and every other level with
	 * 0. It then reloads levelValue so memory matches the table.
	 */
	public void resetData(MySQLiteHelper myHelper){
		SQLiteDatabase db = myHelper.getWritableDatabase();

		db.delete("level_info", null, null);

		db.execSQL("insert into level_info(level,info) values(1,2)");
		db.execSQL("insert into level_info(level,info) values(2,0)");
		db.execSQL("insert into level_info(level,info) values(3,0)");
		db.execSQL("insert into level_info(level,info) values(4,0)");
		db.execSQL("insert into level_info(level,info) values(5,0)");
		db.execSQL("insert into level_info(level,info) values(6,0)");
		db.execSQL("insert into level_info(level,info) values(7,0)");
		db.execSQL("insert into level_info(level,info) values(8,0)");
		db.execSQL("insert into level_info(level,info) values(9,0)");
		db.execSQL("insert into level_info(level,info) values(10,0)");
		db.execSQL("insert into level_info(level,info) values(11,0)");
		db.execSQL("insert into level_info(level,info) values(12,0)");
		db.execSQL("insert into level_info(level,info) values(13,0)");
		db.execSQL("insert into level_info(level,info) values(14,0)");
		db.execSQL("insert into level_info(level,info) values(15,0)");
		db.execSQL("insert into level_info(level,info) values(16,0)");
		db.execSQL("insert into level_info(level,info) values(17,0)");
		db.execSQL("insert into level_info(level,info) values(18,0)");
		db.execSQL("insert into level_info(level,info) values(19,0)");
		db.execSQL("insert into level_info(level,info) values(20,0)");
		db.execSQL("insert into level_info(level,info) values(21,0)");
		db.execSQL("insert into level_info(level,info) values(22,0)");
		db.execSQL("insert into level_info(level,info) values(23,0)");
		db.execSQL("insert into level_info(level,info) values(24,0)");
		db.execSQL("insert into level_info(level,info) values(25,0)");
		db.execSQL("insert into level_info(level,info) values(26,0)");
		db.execSQL("insert into level_info(level,info) values(27,0)");
		db.execSQL("insert into level_info(level,info) values(28,0)");
		db.execSQL("insert into level_info(level,info) values(29,0)");
		db.execSQL("insert into level_info(level,info) values(30,0)");

		db.execSQL("insert into level_info(level,info) values(31,0)");
		db.execSQL("insert into level_info(level,info) values(32,0)");
		db.execSQL("insert into level_info(level,info) values(33,0)");
		db.execSQL("insert into level_info(level,info) values(34,0)");
		db.execSQL("insert into level_info(level,info) values(35,0)");
		db.execSQL("insert into level_info(level,info) values(36,0)");
		db.execSQL("insert into level_info(level,info) values(37,0)");
		db.execSQL("insert into level_info(level,info) values(38,0)");
		db.execSQL("insert into level_info(level,info) values(39,0)");
		db.execSQL("insert into level_info(level,info) values(40,0)");
		db.execSQL("insert into level_info(level,info) values(41,0)");
		db.execSQL("insert into level_info(level,info) values(42,0)");
		db.execSQL("insert into level_info(level,info) values(43,0)");
		db.execSQL("insert into level_info(level,info) values(44,0)");
		db.execSQL("insert into level_info(level,info) values(45,0)");
		db.execSQL("insert into level_info(level,info) values(46,0)");
		
		db.close();
		
		queryData(myHelper);
	}

	
	/**
	 * Back key mapping: game returns to level select (or to help if in the demo), level select and
	 * help return to welcome, and welcome asks before exiting. Other keys are ignored.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentView == 1) {
				if (gameView != null) {
					gameView = null;
				}
				if(demoflag == false){
					initAndToLevelView();	
				}else{
					// Leaving the demo early resets all three demo fields so the next demo starts
					// from step 1.
					demoflag = false;
					demonextstep = true;
					demoStepNo = 1;
					initAndToHelpView();
				}
			}
			else if (currentView == 2) {
				if (levelView != null) {
					levelView = null;
				}
				initAndToWelcomeView();
			}
			else if (currentView == 3) {
				if (helpView != null) {
					helpView = null;
				}
				initAndToWelcomeView();
			}
			else if(currentView == 0)
			{
				alertDlg();
			}

		}
		return false;
	}
	
	public void alertDlg(){
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);  
        dlgBuilder.setTitle("提示");  
        dlgBuilder.setMessage("确实要退出游戏吗？");  
        dlgBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener(){  
        
        	public void onClick(DialogInterface dialog,int which){ 
        		// System.exit ends the whole process at once instead of finishing the activity
        		// through the normal lifecycle.
        		System.exit(0);
        	}});  
        dlgBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener(){  
        
        	public void onClick(DialogInterface dialog, int which) {  
        		dialog.dismiss();  
        	}});  
        dlgBuilder.create().show();  
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();          
        // Pausing here keeps the music from playing while the activity is in the background; it is
        // started again only by initAndToWelcomeView or message 12.
        backgroundSound.pause();		
	}
	
	@Override
	protected void onDestroy() {
		// Each MediaPlayer is released here and must not be used afterwards; a new activity
		// instance creates fresh players in initSound.
		GuoheAdManager.finish(this);
		pushBoxSound.release();
		footStepSound.release();
		winSound.release();
		levelStartSound.release();
		successSound.release();
		backgroundSound.release();
		super.onDestroy();
	}
}
