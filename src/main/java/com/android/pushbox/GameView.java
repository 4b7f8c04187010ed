/*
 * Renders a grid-based box-pushing level on a SurfaceView and turns taps into sprite moves. The
 * constructor centres the map using screen metrics read from PushBoxActivity, loads bitmaps for
 * the screen type and tile size, then builds header hit rectangles from those bitmaps. Taps, or
 * cells passed to onTouchEventDemo, are converted to map cells, classified against the sprite by
 * findObjDirection, findBoxInNeighbor and findObstacle, and turned into an array of direction
 * codes handed to a new SpriteMoveThread. The busy latch flag and the one-frame marker flags are
 * set here and consumed by onDraw, while the surface callbacks start and join the draw and demo
 * threads.
 */
package com.android.pushbox;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

public class GameView extends SurfaceView implements SurfaceHolder.Callback 
{
	/**
	 * Owner activity whose map, level counters, screen metrics, sound flags and handler this view
	 * reads and writes directly; map[row][col] is the same array that onDraw paints and that each
	 * path search receives.
	 */
	PushBoxActivity pushBoxActivity;
	GameViewDrawThread gameViewDrawThread;			//自定义的绘图线程
	private PathFinder astar;
	DemoViewThread demoViewThread;
	//图片资源
	Bitmap musicOn;
	Bitmap musicOff;
	Bitmap soundOn;
	Bitmap soundOff;
	Bitmap whitebrick;
	Bitmap blackbrick;
	Bitmap box;
	Bitmap spirit;
	Bitmap cursorRed;
	Bitmap cursorYellow;
	Bitmap kuang1;
	Bitmap kuang2;
	Bitmap levelBackground;
	Bitmap blueBar;
	Bitmap whiteMap;
	Bitmap refresh;
	Bitmap exit;
	Bitmap gonglve;
	
	Typeface mType;
	Paint paint;
	
	/**
	 * Top-left pixel of the map. initY leaves out the header bar, so every row position adds
	 * BarHeight back.
	 */
	int initX = 0;
	int initY = 0;
	int tx=-1;
	int ty=-1;
	int tempi=0;
	int tempj=0;
	int status=0;
	int Column;
	int Row;				//地图大小
	/**
	 * Pixel position at which onDraw paints the sprite over the grid; it starts at the sprite's
	 * initial cell, and the overlay is skipped only when both values are -1.
	 */
	int SpiritCurX=-1;
	int SpiritCurY=-1;
	/**
	 * Pixel position of a box overlay, drawn under the same rule; both start at -1, so no overlay
	 * box is drawn until they are assigned.
	 */
	int BoxCurX=-1;
	int BoxCurY=-1;
	int SpiritCurI=-1;
	int SpiritCurJ=-1;
	/**
	 * Busy latch: a cell tap is acted on only while this is true. It is cleared before a move
	 * starts and set back in this class only when no move is started (no path found, or the
	 * sprite's own cell tapped).
	 */
	boolean flag=true;
	/**
	 * One-frame markers for the tapped cell: red after a path move to a code-2 cell, yellow after
	 * a straight move to a code-2 cell, clickKuang (a white square) for any code-5 target. onDraw
	 * draws at most one of them and clears it.
	 */
	boolean cursor_red=false;
	boolean cursor_yellow=false;
	boolean clickKuang=false;
	boolean demoThreadCreated=false;
	/**
	 * Last tapped cell, recorded even when the tap is then rejected; onDraw places the marker
	 * there.
	 */
	int clickColumn;			//单击的列
	int clickRow;				//单击的行
	
	/**
	 * Codes of the cells under the sprite and under the moving box; onDraw puts kuang1 beneath
	 * them when the code is 5. BoxCurI and BoxCurJ name the one cell whose box gets that
	 * treatment.
	 */
	int CurSpiritFloor = 2;
	int CurBoxFloor = -1;
	int BoxCurI = -1;
	int BoxCurJ = -1;
	/**
	 * Cell codes passed to every PathFinder together with the map: each code from 0 to 6 except 2
	 * and 5, which are the only codes a tap may target.
	 */
	public static final int[] HIT = {
		0, 1, 3, 4, 6
	};
	
	/**
	 * Header hit areas assigned by initRect; onTouchEvent tests them and onDraw paints the icons
	 * at their top-left corners.
	 */
	Rect rectMusic;					//音乐区域
	Rect rectSound;					//音效
	Rect rectRefresh;				//刷新
	Rect rectExit;					//退出
	Rect rectGonglve;               //攻略
	
	/**
	 * Most recently started move thread; each accepted tap replaces it with a new one.
	 */
	SpriteMoveThread smt;
	private List path;
	
	SurfaceHolder surfaceHolder=null;
	/**
	 * Reads the grid size and the sprite start cell from the activity before computing positions;
	 * bitmaps are loaded before initRect because two rectangles take their size from them.
	 */
	public GameView(PushBoxActivity pushBoxActivity) 
	{
		super(pushBoxActivity);
		
		this.pushBoxActivity=pushBoxActivity;
		getHolder().addCallback(this);
		BoxCurI = -1;
		BoxCurJ = -1;
		Column = pushBoxActivity.Column;
		Row = pushBoxActivity.Row;
		SpiritCurI = pushBoxActivity.SpiritInitI;
		SpiritCurJ = pushBoxActivity.SpiritInitJ;
		//地图左上角的坐标
		initX = (pushBoxActivity.SCREEN_W - pushBoxActivity.PictureSize*Column)/2;
		// Both origins centre the map in the space left after the bar; e.g. width 480, PictureSize
		// 35 and 10 columns give initX = (480 - 350) / 2 = 65, and height 800, bar 30 and 12 rows
		// give initY = (800 - 30 - 420) / 2 = 175.
		initY = (pushBoxActivity.SCREEN_H - pushBoxActivity.BarHeight - pushBoxActivity.PictureSize*Row)/2;
		// Converts the start cell to pixels with the same formula onDraw uses for tiles, so the
		// overlay sprite lands exactly on its cell.
		SpiritCurX = initX + pushBoxActivity.PictureSize*SpiritCurJ;
		SpiritCurY = initY + pushBoxActivity.BarHeight + pushBoxActivity.PictureSize*SpiritCurI;
		//加载图片
		initBitmap();
		//初始化Rect
		initRect();
	}
	
	/**
	 * Builds hit rectangles for the header icons. It must run after initBitmap because the exit
	 * and refresh rectangles take their width and height from those bitmaps.
	 */
	public void initRect()
	{
		// Only screen types 2, 3 and 4 assign rectangles; for any other value they stay null and
		// the first contains() call in onTouchEvent would throw.
		switch(pushBoxActivity.screenType)
		{
			case 2:
				rectSound=new Rect(70,1,100,31);
				rectMusic=new Rect(105,0,135,30);
				rectExit=new Rect(pushBoxActivity.SCREEN_W-30,0,pushBoxActivity.SCREEN_W-30+exit.getWidth(),exit.getHeight()+0);
				// Refresh sits a fixed distance from the right edge and starts 2 pixels above the
				// top, matching where onDraw paints the icon.
				rectRefresh=new Rect(pushBoxActivity.SCREEN_W-118,-2,pushBoxActivity.SCREEN_W-118+refresh.getWidth(),refresh.getHeight()-2);
				rectGonglve=new Rect(10,70,145,130);			
				break;
			case 3:
			case 4:
				rectSound=new Rect(135,1,185,51);
				rectMusic=new Rect(190,0,240,50);
				rectExit=new Rect(pushBoxActivity.SCREEN_W-50,0,pushBoxActivity.SCREEN_W-50+exit.getWidth(),exit.getHeight()+0);
				rectRefresh=new Rect(pushBoxActivity.SCREEN_W-210,-2,pushBoxActivity.SCREEN_W-210+refresh.getWidth(),refresh.getHeight()-2);
				rectGonglve=new Rect(10,70,145,130);
				break;
		}
		
	}
	/*
	 * 加载图片
	 */
	public void initBitmap()
	{
		// Loads each bitmap once per view: header art chosen by screenType, tile art chosen by
		// PictureSize. Types 3 and 4 load identical resources.
		Resources r = this.getResources();			//获取资源
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		//根据屏幕类型加载相应图片
		switch(pushBoxActivity.screenType)
		{
			case 2:
				levelBackground= BitmapFactory.decodeResource(r, R.drawable.levelbackground2_480);
				blueBar=BitmapFactory.decodeResource(r, R.drawable.bluebar_30_480);
				exit=BitmapFactory.decodeResource(r, R.drawable.exit_28);
				refresh=BitmapFactory.decodeResource(r, R.drawable.refresh_32);
				soundOn=BitmapFactory.decodeResource(r, R.drawable.speaker_on_30);
				soundOff=BitmapFactory.decodeResource(r, R.drawable.speaker_off_30);
				musicOn=BitmapFactory.decodeResource(r, R.drawable.music_on_30);
				musicOff=BitmapFactory.decodeResource(r, R.drawable.music_off_30);
				gonglve=BitmapFactory.decodeResource(r, R.drawable.demo2);
				break;
			case 3:
				levelBackground=BitmapFactory.decodeResource(r, R.drawable.levelbackground2);
				blueBar=BitmapFactory.decodeResource(r, R.drawable.bluebar_50_864);
				exit=BitmapFactory.decodeResource(r, R.drawable.exit_48_48);
				refresh=BitmapFactory.decodeResource(r, R.drawable.refresh_54);
				soundOn=BitmapFactory.decodeResource(r, R.drawable.speaker_on_50);
				soundOff=BitmapFactory.decodeResource(r, R.drawable.speaker_off_50);
				musicOn=BitmapFactory.decodeResource(r, R.drawable.music_on_50);
				musicOff=BitmapFactory.decodeResource(r, R.drawable.music_off_50);
				gonglve=BitmapFactory.decodeResource(r, R.drawable.demo);
				break;
			case 4:
				levelBackground=BitmapFactory.decodeResource(r, R.drawable.levelbackground2);
				blueBar=BitmapFactory.decodeResource(r, R.drawable.bluebar_50_864);
				exit=BitmapFactory.decodeResource(r, R.drawable.exit_48_48);
				refresh=BitmapFactory.decodeResource(r, R.drawable.refresh_54);
				soundOn=BitmapFactory.decodeResource(r, R.drawable.speaker_on_50);				
				soundOff=BitmapFactory.decodeResource(r, R.drawable.speaker_off_50);
				musicOn=BitmapFactory.decodeResource(r, R.drawable.music_on_50);								
				musicOff=BitmapFactory.decodeResource(r, R.drawable.music_off_50);
				gonglve=BitmapFactory.decodeResource(r, R.drawable.demo);
				break;
		}
		
		//根据图片的大小来选择加载
		switch(pushBoxActivity.PictureSize)
		{
			// Only tile sizes 35 and 50 have art; any other PictureSize leaves the tile bitmaps
			// null, and drawing them would fail.
			case 35:
				whitebrick=BitmapFactory.decodeResource(r, R.drawable.whitebrick_35);
				blackbrick = BitmapFactory.decodeResource(r, R.drawable.blackbrick_35);
				box = BitmapFactory.decodeResource(r, R.drawable.box_35);
				spirit = BitmapFactory.decodeResource(r, R.drawable.penguin_35);
				kuang1=BitmapFactory.decodeResource(r, R.drawable.kuang1_35);
				kuang2=BitmapFactory.decodeResource(r, R.drawable.kuang2_35);
				cursorRed=BitmapFactory.decodeResource(r, R.drawable.cursor1_35);
				cursorYellow=BitmapFactory.decodeResource(r, R.drawable.cursor2_35);
				break;
			case 50:
				whitebrick = BitmapFactory.decodeResource(r, R.drawable.whitebrick_50);
				blackbrick = BitmapFactory.decodeResource(r, R.drawable.blackbrick_50);
				box = BitmapFactory.decodeResource(r, R.drawable.box_50);
				spirit = BitmapFactory.decodeResource(r, R.drawable.penguin_50);
				kuang1 = BitmapFactory.decodeResource(r, R.drawable.kuang1_50);
				kuang2 = BitmapFactory.decodeResource(r, R.drawable.kuang2_50);
				cursorRed=BitmapFactory.decodeResource(r, R.drawable.cursor1_50);
				cursorYellow=BitmapFactory.decodeResource(r, R.drawable.cursor2_50);
				break;
		}	
		
	}
	
	/**
	 * Paints one frame in layers: background, bar, header text and icons, grid tiles, sprite and
	 * box overlays, the one-frame tap marker, then the demo button. Later layers cover earlier
	 * ones, so the overlays must follow the grid.
	 */
	@Override
	/*
	 * 绘图方法
	 */
	protected void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);
		
		canvas.drawBitmap(levelBackground, 0, 0, paint);				
		canvas.drawBitmap(blueBar, 0, 0, paint);	
		String szLevel;
		// Adds a leading 0 to single-digit levels, so level 7 shows as 07.
		if(pushBoxActivity.CurLevel>=10){
			szLevel ="关卡: "+pushBoxActivity.CurLevel+"/"+pushBoxActivity.TotalLevel;
		} else {
			szLevel="关卡: 0"+pushBoxActivity.CurLevel+"/"+pushBoxActivity.TotalLevel;
		}
		String mLevelName = "小企鹅推箱子（普通版）";
		String szMoveNum;
		
		// Screen type 2 and types 3/4 differ only in text size, baselines and x offsets; icon
		// positions come from the rectangles, so taps and pictures stay aligned.
		switch(pushBoxActivity.screenType)
		{
			case 2:
				paint.setTextSize(13);		
				paint.setTypeface(null);
				canvas.drawText(szLevel, 3, 20, paint);				
				// Any value other than 1 shows the off icon; the music icon follows the same rule.
				if(pushBoxActivity.isSound==1)
				{
					canvas.drawBitmap(soundOn, rectSound.left, rectSound.top, paint);
				}else {
					canvas.drawBitmap(soundOff, rectSound.left, rectSound.top, paint);
				}
				if(pushBoxActivity.isMusic==1)
				{
					canvas.drawBitmap(musicOn, rectMusic.left, rectMusic.top, paint);
				}else {
					canvas.drawBitmap(musicOff, rectMusic.left, rectMusic.top, paint);
				}
				canvas.drawText(mLevelName, pushBoxActivity.SCREEN_W/2-50, 20, paint);
				canvas.drawBitmap(refresh, rectRefresh.left, rectRefresh.top, paint);
				//移动步数
				
				szMoveNum="移动: "+pushBoxActivity.moveNum;
				canvas.drawText(szMoveNum, pushBoxActivity.SCREEN_W-90, 20, paint);
				canvas.drawBitmap(exit, rectExit.left, rectExit.top, paint);	
				break;
			case 3:
			case 4:
				paint.setTextSize(25);		
				paint.setTypeface(null);
				canvas.drawText(szLevel, 3, 35, paint);				
				if(pushBoxActivity.isSound==1)
				{
					canvas.drawBitmap(soundOn, rectSound.left, rectSound.top, paint);
				}else {
					canvas.drawBitmap(soundOff, rectSound.left, rectSound.top, paint);
				}
				if(pushBoxActivity.isMusic==1)
				{
					canvas.drawBitmap(musicOn, rectMusic.left, rectMusic.top, paint);
				}else {
					canvas.drawBitmap(musicOff, rectMusic.left, rectMusic.top, paint);
				}
				canvas.drawText(mLevelName, pushBoxActivity.SCREEN_W/2-100, 35, paint);
				canvas.drawBitmap(refresh, rectRefresh.left, rectRefresh.top, paint);
				//移动步数				
				szMoveNum="移动: "+pushBoxActivity.moveNum;
				canvas.drawText(szMoveNum, pushBoxActivity.SCREEN_W-165, 35, paint);
				canvas.drawBitmap(exit, rectExit.left, rectExit.top, paint);	
				break;
		}
	
		int x, y;
		
		// Walks the map row by row; i is the row and j the column, matching map[i][j].
		for (int i = 0; i < Row; i++) {
			for (int j = 0; j < Column; j++) {
				x = initX + pushBoxActivity.PictureSize * j;
				y = initY + pushBoxActivity.BarHeight + pushBoxActivity.PictureSize * i;
				
				// Codes 2, 5, 6 and 1 draw one tile each; codes 3 and 4 draw a floor and then the
				// box or sprite on top. Any other code draws nothing, leaving the background
				// visible.
				switch (pushBoxActivity.map[i][j])
				{
				case 2:
					canvas.drawBitmap(whitebrick, x, y, paint);
					break;
				case 5:
					canvas.drawBitmap(kuang1, x, y, paint);
					break;
				case 6:
					canvas.drawBitmap(kuang2, x, y, paint);
					break;
				case 3:
					// The floor under a box is kuang1 only for the cell named by BoxCurI/BoxCurJ
					// while CurBoxFloor is 5; every other box cell gets whitebrick.
					if (BoxCurI==i&&BoxCurJ==j&&CurBoxFloor==5) {
						canvas.drawBitmap(kuang1, x, y, paint);
					} else {
						canvas.drawBitmap(whitebrick, x, y, paint);
					}
					canvas.drawBitmap(box, x, y, paint);
					break;
				case 1:
					canvas.drawBitmap(blackbrick, x, y, paint);
					break;
				case 4:
					// The floor under a code-4 cell depends only on CurSpiritFloor, not on the
					// cell's position.
					if (CurSpiritFloor == 5) {
						canvas.drawBitmap(kuang1, x, y, paint);
					} else {
						canvas.drawBitmap(whitebrick, x, y, paint);
					}
					canvas.drawBitmap(spirit, x, y, paint);
					break;
				default:
					break;
				}
			}	
		}
		
		// Drawn at pixel coordinates after the grid, so it covers whatever tile lies beneath.
		if (SpiritCurX != -1 || SpiritCurY != -1) {
			canvas.drawBitmap(spirit, SpiritCurX, SpiritCurY, paint);
		}
		if (BoxCurX != -1 || BoxCurY != -1) {
			canvas.drawBitmap(box, BoxCurX, BoxCurY, paint);
		}
		
		// The marker position is computed from clickRow and clickColumn even when no marker is
		// pending.
		x = initX + pushBoxActivity.PictureSize * clickColumn;
		y = initY + pushBoxActivity.BarHeight + pushBoxActivity.PictureSize * clickRow;
		
		// The else-if chain draws at most one marker per frame, and each flag is cleared once
		// drawn, so a marker appears in a single frame.
		if (clickKuang) {
			// Black is restored for the text drawn in later frames.
			paint.setColor(Color.WHITE);
			canvas.drawRect(x, y, x + pushBoxActivity.PictureSize, y + pushBoxActivity.PictureSize, paint);
			clickKuang = false;
			paint.setColor(Color.BLACK);
		} else if (cursor_red) {
			canvas.drawBitmap(cursorRed, x, y, paint);
			cursor_red = false;
		} else if (cursor_yellow) {
			canvas.drawBitmap(cursorYellow, x, y, paint);
			cursor_yellow = false;
			paint.setColor(Color.BLACK);
		}
		
		// The demo button is shown, and its rectangle acts in onTouchEvent, only while either
		// ADClick flag is set.
		if(pushBoxActivity.ADClick_LM||pushBoxActivity.ADClick_GH){
			canvas.drawBitmap(gonglve, rectGonglve.left, rectGonglve.top, paint);
			
		}
		
	}
	
	/**
	 * Handles player taps: converts the touch to a cell, reacts to header rectangles, then picks a
	 * move if the cell is on the map, holds code 2 or 5, and the latch is free. There is no action
	 * filter, so every event that reaches it runs this logic.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// While a demo runs, player input is ignored apart from passing the event to the base
		// class.
		if(!pushBoxActivity.demoflag)
		{
		// Points here hold the row in x and the column in y, the reverse of screen order;
		// PathFinder receives them in that form.
		Point START_POS = new Point(SpiritCurI, SpiritCurJ);
		int x = (int) event.getX();
		int y = (int) event.getY();
		Point OBJECT_POS = getPoint(x, y);
		
		// Recorded before validation, so the marker location follows the latest touch.
		clickRow = OBJECT_POS.x;
		clickColumn = OBJECT_POS.y;
		
		//音效
		if(rectSound.contains(x, y)){
			// Each header rectangle sends its own empty message to the activity's handler. None of
			// them returns early, so the same coordinates also go through the cell checks below.
			pushBoxActivity.myHandler.sendEmptyMessage(10);
		}
		else if(rectMusic.contains(x, y)){//音乐
			pushBoxActivity.myHandler.sendEmptyMessage(12);
		}else if(rectExit.contains(x, y)){//退出
			pushBoxActivity.myHandler.sendEmptyMessage(7);
		}else if(rectRefresh.contains(x, y)){//刷新
			pushBoxActivity.myHandler.sendEmptyMessage(11);
		}
		else if(rectGonglve.contains(x, y)){//演示
			if(pushBoxActivity.ADClick_LM||pushBoxActivity.ADClick_GH){
				// demoflag is set before the message is sent, so this method stops handling taps
				// at once.
				pushBoxActivity.demoflag=true;	
				pushBoxActivity.myHandler.sendEmptyMessage(2);
			}			
		}
		
		// Rejects taps outside the grid, on any cell other than code 2 or 5, or while a move is
		// running. The range checks come first, so the map lookup never indexes out of bounds.
		if (OBJECT_POS.x < 0 || OBJECT_POS.x >= Row || OBJECT_POS.y < 0 || OBJECT_POS.y >= Column
				|| (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] != 2 && pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] != 5)
				|| !(flag)) {
			return super.onTouchEvent(event);
		}
		
		// Taken before any thread starts, so a second tap cannot start a concurrent move.
		flag = false;
		
		int Direction;
		
		// 1 to 4 mean the target is above, below, left or right of the sprite in its column or
		// row; 0 means it is not in line; 5 means the sprite's own cell.
		Direction = findObjDirection(OBJECT_POS.x, OBJECT_POS.y);
		
		// Entry k is 1 when the cell on side k+1 holds code 3 or 6.
		int[] neighbor = findBoxInNeighbor(SpiritCurI, SpiritCurJ);
		int isObstacle;
		int length;
		int[] MoveDirection;
		
		switch (Direction) {
		case 1:
			// With no box next to the sprite on the target's side, the move is a plain path
			// search, as in case 0.
			if (neighbor[0] == 0) {
				// A fresh PathFinder for each search sees the map as it is now.
				astar = new PathFinder(pushBoxActivity.map, HIT);
				path = astar.searchPath(START_POS, OBJECT_POS);
				
				if (path != null) {
					// The marker depends on the target code: red for 2, white square for 5.
					if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
						cursor_red = true;
					} else {
						clickKuang = true;
					}
					
					// Turns the node list into codes 1 to 4 for the move thread.
					MoveDirection = getDirection(path);
					smt = new SpriteMoveThread(MoveDirection, this, false);
					smt.start();
				} else {
					flag = true;
				}
			} else {
				// A box is adjacent on the target's side, so the cells beyond it, up to the
				// target, are checked.
				isObstacle = findObstacle(OBJECT_POS.x, OBJECT_POS.y);
				
				// Clear line: the sprite moves straight toward the target in code-5 steps, with a
				// yellow marker on a code-2 target.
				if (isObstacle == 0) {
					if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
						cursor_yellow = true;
					} else {
						clickKuang = true;
					}
					
					// Cells between sprite and target, minus one; e.g. sprite row 6 and target row
					// 2 give 6 - 2 - 1 = 3 steps, ending the sprite at row 3 beside the target.
					// The target cannot be the box cell, since codes 3 and 6 were rejected, so
					// length is at least 1.
					length = SpiritCurI - OBJECT_POS.x - 1;
					MoveDirection = new int[length];
					
					for (int i = 0; i < length; i++) {
						MoveDirection[i] = 5;
					}
					
					smt = new SpriteMoveThread(MoveDirection, this, false);
					smt.start();
				} else {
					// Blocked line: falls back to a path search, as when no box is adjacent.
					astar = new PathFinder(pushBoxActivity.map, HIT);
					path = astar.searchPath(START_POS, OBJECT_POS);
					
					if (path != null) {
						if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
							cursor_red = true;
						} else {
							clickKuang = true;
						}
						
						MoveDirection = getDirection(path);
						smt = new SpriteMoveThread(MoveDirection, this, false);
						smt.start();
					} else {
						flag = true;
					}
				}
			}
			break;
		// Mirror of case 1 for a target below: neighbor[1] is checked and straight steps are coded
		// 6.
		case 2:
			if (neighbor[1] == 0) {
				astar = new PathFinder(pushBoxActivity.map, HIT);
				path = astar.searchPath(START_POS, OBJECT_POS);
				
				if (path != null) {
					if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
						cursor_red = true;
					} else {
						clickKuang = true;
					}
					
					MoveDirection = getDirection(path);
					smt = new SpriteMoveThread(MoveDirection, this, false);
					smt.start();
				} else {
					flag = true;
				}
			} else {
				isObstacle = findObstacle(OBJECT_POS.x, OBJECT_POS.y);
				
				if (isObstacle == 0) {
					if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
						cursor_yellow = true;
					} else {
						clickKuang = true;
					}
					
					// E.g. sprite row 2 and target row 6 give 6 - 2 - 1 = 3 steps down.
					length = OBJECT_POS.x - SpiritCurI - 1;
					MoveDirection = new int[length];
					
					for (int i = 0; i < length; i++) {
						MoveDirection[i] = 6;
					}
					
					smt = new SpriteMoveThread(MoveDirection, this, false);
					smt.start();
				} else {
					astar = new PathFinder(pushBoxActivity.map, HIT);
					path = astar.searchPath(START_POS, OBJECT_POS);
					
					if (path != null) {
						if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
							cursor_red = true;
						} else {
							clickKuang = true;
						}
						
						MoveDirection = getDirection(path);
						smt = new SpriteMoveThread(MoveDirection, this, false);
						smt.start();
					} else {
						flag = true;
					}
				}
			}
			break;
		// Target to the left in the same row: neighbor[2] is checked, straight steps are coded 7,
		// and length is SpiritCurJ - y - 1.
		case 3:
			if (neighbor[2] == 0) {
				astar = new PathFinder(pushBoxActivity.map, HIT);
				path = astar.searchPath(START_POS, OBJECT_POS);
				
				if (path != null) {
					if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
						cursor_red = true;
					} else {
						clickKuang = true;
					}
					
					MoveDirection = getDirection(path);
					smt = new SpriteMoveThread(MoveDirection, this, false);
					smt.start();
				} else {
					flag = true;
				}
			} else {
				isObstacle = findObstacle(OBJECT_POS.x, OBJECT_POS.y);
				
				if (isObstacle == 0) {
					if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
						cursor_yellow = true;
					} else {
						clickKuang = true;
					}
					
					length = SpiritCurJ - OBJECT_POS.y - 1;
					MoveDirection = new int[length];
					
					for (int i = 0; i < length; i++) {
						MoveDirection[i] = 7;
					}
					
					smt = new SpriteMoveThread(MoveDirection, this, false);
					smt.start();
				} else {
					astar = new PathFinder(pushBoxActivity.map, HIT);
					path = astar.searchPath(START_POS, OBJECT_POS);
					
					if (path != null) {
						if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
							cursor_red = true;
						} else {
							clickKuang = true;
						}
						
						MoveDirection = getDirection(path);
						smt = new SpriteMoveThread(MoveDirection, this, false);
						smt.start();
					} else {
						flag = true;
					}
				}
			}
			break;
		// Target to the right in the same row: neighbor[3] is checked and straight steps are coded
		// 8.
		case 4:
			if (neighbor[3] == 0) {
				astar = new PathFinder(pushBoxActivity.map, HIT);
				path = astar.searchPath(START_POS, OBJECT_POS);
				
				if (path != null) {
					if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
						cursor_red = true;
					} else {
						clickKuang = true;
					}
					
					MoveDirection = getDirection(path);
					smt = new SpriteMoveThread(MoveDirection, this, false);
					smt.start();
				} else {
					flag = true;
				}
			} else {
				isObstacle = findObstacle(OBJECT_POS.x, OBJECT_POS.y);
				
				if (isObstacle == 0) {
					if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
						cursor_yellow = true;
					} else {
						clickKuang = true;
					}
					
					length = OBJECT_POS.y - SpiritCurJ - 1;
					MoveDirection = new int[length];
					
					for (int i = 0; i < length; i++) {
						MoveDirection[i] = 8;
					}
					
					smt = new SpriteMoveThread(MoveDirection, this, false);
					smt.start();
				} else {
					astar = new PathFinder(pushBoxActivity.map, HIT);
					path = astar.searchPath(START_POS, OBJECT_POS);
					
					if (path != null) {
						if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
							cursor_red = true;
						} else {
							clickKuang = true;
						}
						
						MoveDirection = getDirection(path);
						smt = new SpriteMoveThread(MoveDirection, this, false);
						smt.start();
					} else {
						flag = true;
					}
				}
			}
			break;
		// Target not in line with the sprite: always a path search, never a straight move.
		case 0:
			astar = new PathFinder(pushBoxActivity.map, HIT);
			path = astar.searchPath(START_POS, OBJECT_POS);
			
			if (path != null) {
				if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
					cursor_red = true;
				} else {
					clickKuang = true;
				}
				
				MoveDirection = getDirection(path);
				smt = new SpriteMoveThread(MoveDirection, this, false);
				smt.start();
			} else {
				flag = true;
			}
			break;
		// Tap on the sprite's own cell: the latch is released and nothing moves.
		case 5:
			flag = true;
			break;
		default:
			break;
		}		
		}
		// Returns whatever the base class returns; the tap handling above does not change the
		// result.
		return super.onTouchEvent(event);
	}
	
	//自定义Surface的生命周期
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	/**
	 * Starts background music if enabled, then the draw thread, and a demo thread only when
	 * demoflag is already set. demoThreadCreated records the latter so teardown knows whether to
	 * stop it.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {		
		if(pushBoxActivity.isMusic==1)
		{
			pushBoxActivity.backgroundSound.start();//开始播放背景音乐
		}
		gameViewDrawThread = new GameViewDrawThread(this, getHolder());
		gameViewDrawThread.setFlag(true);
		gameViewDrawThread.start();
		if(pushBoxActivity.demoflag)//演示
		{
			demoThreadCreated=true;
			demoViewThread = new DemoViewThread(this, getHolder());
			demoViewThread.setFlag(true);
			demoViewThread.start();	
		}		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;

		// Both threads are told to stop before either is joined.
		gameViewDrawThread.setFlag(false);
		if(demoThreadCreated)
		{
			demoViewThread.setFlag(false);
		}
		// Retries until both joins finish; an InterruptedException restarts the attempt.
		// demoThreadCreated is cleared right after its join succeeds, so a retry does not join the
		// demo thread again.
		while (retry) {
			try {
				if(demoThreadCreated)
				{
					demoViewThread.join();
					demoThreadCreated=false;
				}
				gameViewDrawThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
		
	}
	
	/* 像素坐标转成地图坐标 */
	public Point getPoint(int x, int y) {
		// Maps a pixel to a cell, row in x and column in y, by subtracting the map origin and bar
		// and then dividing by the tile size.
		Point point = new Point(0, 0);
		// Java division truncates toward zero, so offsets from -(PictureSize-1) to -1 give 0: with
		// size 35, a touch 20 pixels left of the map counts as column 0. Offsets of -PictureSize
		// or less give negative values, which the callers reject.
		point.y = (x - initX) / pushBoxActivity.PictureSize;
		point.x = (y - initY - pushBoxActivity.BarHeight) / pushBoxActivity.PictureSize;

		return point;
	}
	
	/* 将点序转换成精灵移动时所用的1、2、3、4 */
	public int[] getDirection(List path) {
		// Produces one code per step, path.size()-1 entries: row decrease 1, row increase 2,
		// column decrease 3, column increase 4. E.g. (3,4) to (3,5) gives 4, and (3,4) to (2,4)
		// gives 1.
		int[] direction = new int[path.size() - 1];
		Node temp, next;
		
		for (int i = 0; i < path.size() - 1; i++) {
			temp = (Node) path.get(i);
			next = (Node) path.get(i + 1);
			
			// A null node ends the scan, and the remaining entries stay 0.
			if (next == null) {
				break;
			}
			
			// Any step whose row changes is coded by row alone, so the list is expected to change
			// one axis per step.
			if (temp._pos.x == next._pos.x) {
				if (temp._pos.y < next._pos.y) {
					direction[i] = 4;
				} else {
					direction[i] = 3;
				}
			} else {
				if (temp._pos.x < next._pos.x) {
					direction[i] = 2;
				} else {
					direction[i] = 1;
				}
			}
		}
		
		return direction;
	}
	
	/* 判断木箱是否在精灵的上下左右 */
	public int[] findBoxInNeighbor(int x, int y) {
		// Indexes 0 to 3 cover the cells above, below, left and right of (x, y), with x as the
		// row. There are no bounds checks, so the cell must have a neighbour on every side inside
		// the array.
		int[] neighbor = new int[4];
		
		if (pushBoxActivity.map[x - 1][y] == 3 || pushBoxActivity.map[x - 1][y] == 6) {
			neighbor[0] = 1;
		} else {
			neighbor[0] = 0;
		}
		
		if (pushBoxActivity.map[x + 1][y] == 3 || pushBoxActivity.map[x + 1][y] == 6) { 
			neighbor[1] = 1;
		} else {
			neighbor[1] = 0;
		}
		
		if (pushBoxActivity.map[x][y - 1] == 3 || pushBoxActivity.map[x][y - 1] == 6) {
			neighbor[2] = 1;
		} else {
			neighbor[2] = 0;
		}
		
		if (pushBoxActivity.map[x][y + 1] == 3 || pushBoxActivity.map[x][y + 1] == 6) {
			neighbor[3] = 1;
		} else {
			neighbor[3] = 0;
		}
		
		return neighbor;
	}
	
	/* 判断点击点所处方位 即在精灵的上下左右 */
	public int findObjDirection(int x, int y) {
		// Compares the target with the sprite cell: the same row gives 3 or 4 by column, the same
		// column gives 1 or 2 by row, both equal give 5, and neither gives 0. E.g. sprite (5,3)
		// and target (5,7) give 4.
		if (SpiritCurI == x || SpiritCurJ == y) {	
			if (SpiritCurI == x) {
				if (SpiritCurJ == y) {		//同一点
					return 5;
				} else if (SpiritCurJ < y) {
					return 4;
				} else {
					return 3;
				}
			} else {
				if (SpiritCurJ == y) {
					if (SpiritCurI < x) {
						return 2;
					} else {
						return 1;
					}
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * Returns 1 if any cell strictly between the box and the target on the sprite's line has a
	 * code other than 2 or 5, else 0. Scanning starts two cells from the sprite because the first
	 * cell holds the box.
	 */
	public int findObstacle(int x, int y) {
		// For any in-line target only one of the four loops has a non-empty range. E.g. sprite row
		// 6 and target row 2 check rows 4 and 3; row 2 was already checked by the caller.
		for (int i = SpiritCurI - 2; i > x; i--) {
			if ((pushBoxActivity.map[i][SpiritCurJ] != 2) && (pushBoxActivity.map[i][SpiritCurJ] != 5)) {
				return 1;
			}
		}
		
		for (int i = SpiritCurI + 2; i < x; i++) {
			if ((pushBoxActivity.map[i][SpiritCurJ] != 2) && (pushBoxActivity.map[i][SpiritCurJ] != 5)) {
				return 1;
			}
		}
		
		for (int i = SpiritCurJ - 2; i > y; i--) {
			if ((pushBoxActivity.map[SpiritCurI][i] != 2) && (pushBoxActivity.map[SpiritCurI][i] != 5)) {
				return 1;
			}
		}
		
		for (int i = SpiritCurJ + 2; i < y; i++) {
			if ((pushBoxActivity.map[SpiritCurI][i] != 2) && (pushBoxActivity.map[SpiritCurI][i] != 5)) {
				return 1;
			}
		}
		
		return 0;
	}

	/**
	 * Runs the same move selection as onTouchEvent for a cell given directly as row x and column
	 * y. It skips the header rectangles and the demoflag check, and returns silently when the cell
	 * is rejected.
	 */
	public void onTouchEventDemo(int x, int y) {
		Point START_POS = new Point(SpiritCurI, SpiritCurJ);
		Point OBJECT_POS = new Point(x,y);
		
		clickRow = OBJECT_POS.x;
		clickColumn = OBJECT_POS.y;
		
		// Same rejection rules as for taps, including the busy latch, so a call made while a move
		// runs is dropped.
		if (OBJECT_POS.x < 0 || OBJECT_POS.x >= Row || OBJECT_POS.y < 0 || OBJECT_POS.y >= Column
				|| (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] != 2 && pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] != 5)
				|| !(flag)) {
			return;
		}
		
		flag = false;
		
		int Direction;
		
		Direction = findObjDirection(OBJECT_POS.x, OBJECT_POS.y);
		
		int[] neighbor = findBoxInNeighbor(SpiritCurI, SpiritCurJ);
		int isObstacle;
		int length;
		int[] MoveDirection;
		
		// The branches match onTouchEvent case for case, including marker choice, step codes and
		// the path-search fallback.
		switch (Direction) {
		case 1:
			if (neighbor[0] == 0) {
				astar = new PathFinder(pushBoxActivity.map, HIT);
				path = astar.searchPath(START_POS, OBJECT_POS);
				
				if (path != null) {
					if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
						cursor_red = true;
					} else {
						clickKuang = true;
					}
					
					MoveDirection = getDirection(path);
					smt = new SpriteMoveThread(MoveDirection, this, false);
					smt.start();
				} else {
					flag = true;
				}
			} else {
				isObstacle = findObstacle(OBJECT_POS.x, OBJECT_POS.y);
				
				if (isObstacle == 0) {
					if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
						cursor_yellow = true;
					} else {
						clickKuang = true;
					}
					
					// E.g. sprite row 9 and target row 4 give 9 - 4 - 1 = 4 steps of code 5.
					length = SpiritCurI - OBJECT_POS.x - 1;
					MoveDirection = new int[length];
					
					for (int i = 0; i < length; i++) {
						MoveDirection[i] = 5;
					}
					
					smt = new SpriteMoveThread(MoveDirection, this, false);
					smt.start();
				} else {
					astar = new PathFinder(pushBoxActivity.map, HIT);
					path = astar.searchPath(START_POS, OBJECT_POS);
					
					if (path != null) {
						if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
							cursor_red = true;
						} else {
							clickKuang = true;
						}
						
						MoveDirection = getDirection(path);
						smt = new SpriteMoveThread(MoveDirection, this, false);
						smt.start();
					} else {
						flag = true;
					}
				}
			}
			break;
		case 2:
			if (neighbor[1] == 0) {
				astar = new PathFinder(pushBoxActivity.map, HIT);
				path = astar.searchPath(START_POS, OBJECT_POS);
				
				if (path != null) {
					if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
						cursor_red = true;
					} else {
						clickKuang = true;
					}
					
					MoveDirection = getDirection(path);
					smt = new SpriteMoveThread(MoveDirection, this, false);
					smt.start();
				} else {
					flag = true;
				}
			} else {
				isObstacle = findObstacle(OBJECT_POS.x, OBJECT_POS.y);
				
				if (isObstacle == 0) {
					if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
						cursor_yellow = true;
					} else {
						clickKuang = true;
					}
					
					length = OBJECT_POS.x - SpiritCurI - 1;
					MoveDirection = new int[length];
					
					for (int i = 0; i < length; i++) {
						MoveDirection[i] = 6;
					}
					
					smt = new SpriteMoveThread(MoveDirection, this, false);
					smt.start();
				} else {
					astar = new PathFinder(pushBoxActivity.map, HIT);
					path = astar.searchPath(START_POS, OBJECT_POS);
					
					if (path != null) {
						if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
							cursor_red = true;
						} else {
							clickKuang = true;
						}
						
						MoveDirection = getDirection(path);
						smt = new SpriteMoveThread(MoveDirection, this, false);
						smt.start();
					} else {
						flag = true;
					}
				}
			}
			break;
		case 3:
			if (neighbor[2] == 0) {
				astar = new PathFinder(pushBoxActivity.map, HIT);
				path = astar.searchPath(START_POS, OBJECT_POS);
				
				if (path != null) {
					if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
						cursor_red = true;
					} else {
						clickKuang = true;
					}
					
					MoveDirection = getDirection(path);
					smt = new SpriteMoveThread(MoveDirection, this, false);
					smt.start();
				} else {
					flag = true;
				}
			} else {
				isObstacle = findObstacle(OBJECT_POS.x, OBJECT_POS.y);
				
				if (isObstacle == 0) {
					if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
						cursor_yellow = true;
					} else {
						clickKuang = true;
					}
					
					length = SpiritCurJ - OBJECT_POS.y - 1;
					MoveDirection = new int[length];
					
					for (int i = 0; i < length; i++) {
						MoveDirection[i] = 7;
					}
					
					smt = new SpriteMoveThread(MoveDirection, this, false);
					smt.start();
				} else {
					astar = new PathFinder(pushBoxActivity.map, HIT);
					path = astar.searchPath(START_POS, OBJECT_POS);
					
					if (path != null) {
						if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
							cursor_red = true;
						} else {
							clickKuang = true;
						}
						
						MoveDirection = getDirection(path);
						smt = new SpriteMoveThread(MoveDirection, this, false);
						smt.start();
					} else {
						flag = true;
					}
				}
			}
			break;
		case 4:
			if (neighbor[3] == 0) {
				astar = new PathFinder(pushBoxActivity.map, HIT);
				path = astar.searchPath(START_POS, OBJECT_POS);
				
				if (path != null) {
					if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
						cursor_red = true;
					} else {
						clickKuang = true;
					}
					
					MoveDirection = getDirection(path);
					smt = new SpriteMoveThread(MoveDirection, this, false);
					smt.start();
				} else {
					flag = true;
				}
			} else {
				isObstacle = findObstacle(OBJECT_POS.x, OBJECT_POS.y);
				
				if (isObstacle == 0) {
					if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
						cursor_yellow = true;
					} else {
						clickKuang = true;
					}
					
					length = OBJECT_POS.y - SpiritCurJ - 1;
					MoveDirection = new int[length];
					
					for (int i = 0; i < length; i++) {
						MoveDirection[i] = 8;
					}
					
					smt = new SpriteMoveThread(MoveDirection, this, false);
					smt.start();
				} else {
					astar = new PathFinder(pushBoxActivity.map, HIT);
					path = astar.searchPath(START_POS, OBJECT_POS);
					
					if (path != null) {
						if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
							cursor_red = true;
						} else {
							clickKuang = true;
						}
						
						MoveDirection = getDirection(path);
						smt = new SpriteMoveThread(MoveDirection, this, false);
						smt.start();
					} else {
						flag = true;
					}
				}
			}
			break;
		case 0:
			astar = new PathFinder(pushBoxActivity.map, HIT);
			path = astar.searchPath(START_POS, OBJECT_POS);
			
			if (path != null) {
				if (pushBoxActivity.map[OBJECT_POS.x][OBJECT_POS.y] == 2) {
					cursor_red = true;
				} else {
					clickKuang = true;
				}
				
				MoveDirection = getDirection(path);
				smt = new SpriteMoveThread(MoveDirection, this, false);
				smt.start();
			} else {
				flag = true;
			}
			break;
		case 5:
			flag = true;
			break;
		default:
			break;
		}		
		
	}
}
