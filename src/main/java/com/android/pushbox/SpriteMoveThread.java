/*
 * Plays back a list of step codes as an animated walk across the grid in pushBoxActivity.map. It
 * moves GameView's sprite and box pixel coordinates in two half-cell stages, sleeping between
 * them. Codes 1 to 4 move only the sprite up, down, left and right. Codes 5 to 8 move it the same
 * ways while pushing the box in the cell ahead. Each step puts back the values the sprite and box
 * stood on and updates the grid indexes, saving the new cells' values in CurSpiritFloor or
 * CurBoxFloor before overwriting them. After the last code it compares successBox with totalBox,
 * records progress, and sets gameview.flag to true.
 */
package com.android.pushbox;

/**
 * One instance plays one code list; run reads and writes GameView and its activity directly, with
 * no locking in this class.
 */
public class SpriteMoveThread extends Thread {//人物移动线程

	boolean flag=true;
	/**
	 * Milliseconds slept once before the first step and after each half of a push. A push
	 * therefore takes 400 ms, against 200 ms for a walk step that uses span2.
	 */
	int span=200;
	int span2=100;//每移动一小步后暂停时间
	int[] dir;//动画序列
	GameView gameview;

	/**
	 * The thread gets a fixed name, and dir is kept by reference as given.
	 */
	public SpriteMoveThread(int[] dir,GameView gameview,boolean typeFlag) {
		super.setName("SpriteMoveThread");
		this.dir=dir;
		this.gameview=gameview;
	}

	public void run() {		
		// With an empty dir the loop body never runs, so only the win check and the final
		// gameview.flag assignment take effect.
		for(int k=0;k<dir.length;k++){
			// The pause comes only before the first step; later steps follow straight on after the
			// previous step's own sleeps.
			if(k==0){
				try {
					SpriteMoveThread.sleep(span);//第一步移动前暂停
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		  // A code outside 1 to 8 matches no case, so it moves nothing, though the demo check
		  // below still runs for it.
		  switch(dir[k]){		
		  // Left walk: column index drops by one and SpiritCurX shrinks.
		  case	  3:
			  	if(gameview.pushBoxActivity.isSound==1){
				gameview.pushBoxActivity.footStepSound.start();
					}
				int si=gameview.SpiritCurI;
				int sj=gameview.SpiritCurJ;
				// The old cell gets its saved floor back before the move, so 4 is not left behind
				// where the sprite was.
				gameview.pushBoxActivity.map[si][sj]=gameview.CurSpiritFloor;//临时改变
				for (int i = 0; i < 2; i++) {
					// PictureSize/2 is integer division, so for PictureSize 33 each half moves 16
					// pixels.
					gameview.SpiritCurX -= gameview.pushBoxActivity.PictureSize/2;//left
					if (i==1){
						// moveNum rises once per step, on the second half only.
						gameview.pushBoxActivity.moveNum++;
						// This covers the pixel lost by halving: with 33, 16 + 16 + 1 = 33. With
						// 32, two halves of 16 already total 32 and nothing is added.
						if (gameview.pushBoxActivity.PictureSize%2==1){
							gameview.SpiritCurX--;
						}
					}
					try {
						Thread.sleep(span2);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// The grid index changes only after the animation finishes, so during the sleeps
				// the index still names the old cell.
				gameview.SpiritCurJ--;
				// The value is saved before 4 overwrites it; the next step writes it back into
				// this cell when the sprite leaves.
				gameview.CurSpiritFloor = gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ];				
				gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ]=4;//移动更换元素值					
				break;
			// Up walk: same sequence as the left walk, but on the row index and SpiritCurY.
			case 1:
				if (gameview.pushBoxActivity.isSound==1){
				gameview.pushBoxActivity.footStepSound.start();
					}
				si=gameview.SpiritCurI;
				sj=gameview.SpiritCurJ;
				gameview.pushBoxActivity.map[si][sj]=gameview.CurSpiritFloor;//临时改变
				for (int i = 0; i < 2; i++) {
					gameview.SpiritCurY -= gameview.pushBoxActivity.PictureSize/2;//up
					if (i==1){
						gameview.pushBoxActivity.moveNum++;
						if (gameview.pushBoxActivity.PictureSize%2==1){
							gameview.SpiritCurY--;
						}
					}
					try {
						Thread.sleep(span2);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				gameview.SpiritCurI--;
				gameview.CurSpiritFloor = gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ];
				gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ]=4;//移动更换元素值					
				break;
			// Right walk: column index and SpiritCurX grow.
			case 4:
				if (gameview.pushBoxActivity.isSound==1){
				gameview.pushBoxActivity.footStepSound.start();
					}
				si=gameview.SpiritCurI;
				sj=gameview.SpiritCurJ;
				gameview.pushBoxActivity.map[si][sj]=gameview.CurSpiritFloor;//临时改变
				for (int i = 0; i < 2; i++) {
					gameview.SpiritCurX += gameview.pushBoxActivity.PictureSize/2;//right
					if (i==1){
						gameview.pushBoxActivity.moveNum++;
						if (gameview.pushBoxActivity.PictureSize%2==1){
							gameview.SpiritCurX++;
						}
					}
					try {
						Thread.sleep(span2);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				gameview.SpiritCurJ++;
				gameview.CurSpiritFloor = gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ];
				gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ]=4;//移动更换元素值					
				break;
			// Down walk: row index and SpiritCurY grow.
			case 2:
				if (gameview.pushBoxActivity.isSound==1){
				gameview.pushBoxActivity.footStepSound.start();
					}
				si=gameview.SpiritCurI;
				sj=gameview.SpiritCurJ;
				gameview.pushBoxActivity.map[si][sj]=gameview.CurSpiritFloor;//临时改变
				for (int i = 0; i < 2; i++) {
					gameview.SpiritCurY += gameview.pushBoxActivity.PictureSize/2;//down
					if (i==1){
						gameview.pushBoxActivity.moveNum++;
						if (gameview.pushBoxActivity.PictureSize%2==1){
							gameview.SpiritCurY++;
						}
					}
					try {
						Thread.sleep(span2);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				gameview.SpiritCurI++;
				gameview.CurSpiritFloor = gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ];
				gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ]=4;//移动更换元素值
				break;	
			// Push up: the box sits in row si-1 and ends in row si-2, with the sprite taking its
			// old cell.
			case 5:
				if (gameview.pushBoxActivity.isSound==1){
				gameview.pushBoxActivity.pushBoxSound.start();
				}
				si=gameview.SpiritCurI;
				sj=gameview.SpiritCurJ;
				gameview.pushBoxActivity.map[si][sj]=gameview.CurSpiritFloor;//临时恢复成原始值
				// A box leaving a cell marked 6 lowers successBox. It is raised again below only
				// if the new cell held 5, so the count stays equal to the number of 6 cells.
				if(gameview.pushBoxActivity.map[si-1][sj]==6){
					gameview.pushBoxActivity.successBox--;
				}
				// If this is the box moved last, CurBoxFloor holds what it covered, for example 5
				// after it reached a 6 cell, and that value is written back.
				if(si-1==gameview.BoxCurI && sj==gameview.BoxCurJ){
					gameview.pushBoxActivity.map[si-1][sj]=gameview.CurBoxFloor;
				}
				else if(gameview.pushBoxActivity.map[si-1][sj]==6){//在目的地上
					gameview.pushBoxActivity.map[si-1][sj]=5;
				}
				else {
					gameview.pushBoxActivity.map[si-1][sj]=2;
				}//改变元素值
				// Each half moves the sprite, and the box is kept exactly one PictureSize ahead of
				// it on the same column.
				for (int i =0; i <2; i++) {
					//重画箱子
					//重画人物
					gameview.SpiritCurY -= gameview.pushBoxActivity.PictureSize/2;//up
					gameview.BoxCurY =gameview.SpiritCurY - gameview.pushBoxActivity.PictureSize;
					gameview.BoxCurX = gameview.SpiritCurX;
					
					if (i==1){
						gameview.pushBoxActivity.moveNum++;
						// The odd-size pixel goes to both sprite and box, so their gap stays one
						// PictureSize.
						if (gameview.pushBoxActivity.PictureSize%2==1){
							gameview.SpiritCurY--;
							gameview.BoxCurY--;
						}
					}
					try {
						// Push halves sleep span rather than span2, so pushing animates at half
						// the walking speed.
						Thread.sleep(span);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				//重新复原
				gameview.SpiritCurI--;
				// The floor saved here is the value written above, not the box, because
				// the old box cell is rewritten before the sprite moves in. Moving that rewrite
				// later would store a box as the sprite's floor.
				gameview.CurSpiritFloor = gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ];
				gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ]=4;//改变元素值为人物
				
				// CurBoxFloor keeps the value that lay under the box, even when 6 is then written.
				// On the next push, the restore above puts it back, so a target cell comes back as 5.
				gameview.CurBoxFloor=gameview.pushBoxActivity.map[gameview.SpiritCurI-1][gameview.SpiritCurJ];
				// Only a 5 under the box turns it into 6 and raises successBox; any other value
				// gives 3.
				if(gameview.CurBoxFloor==5){
					gameview.pushBoxActivity.map[gameview.SpiritCurI-1][gameview.SpiritCurJ]=6;//是则改变成箱子成功
					// The pixel coordinates become -1 instead of the box's position, while BoxCurI
					// and BoxCurJ below still record the cell.
					gameview.BoxCurX = -1;
					gameview.BoxCurY = -1;
					gameview.pushBoxActivity.successBox++;
					// The success sound plays only when this push is the last code in dir, so
					// earlier pushes onto targets stay silent.
					if (gameview.pushBoxActivity.isSound==1&&k==dir.length-1){
					gameview.pushBoxActivity.successSound.start();
				}
				}
				else{
					gameview.pushBoxActivity.map[gameview.SpiritCurI-1][gameview.SpiritCurJ]=3;//否则改变成箱子
				}				
				// Recording the cell lets the next push recognise this box and restore CurBoxFloor
				// rather than guess 5 or 2.
				gameview.BoxCurI = gameview.SpiritCurI - 1;//修改记录箱子的位置
				gameview.BoxCurJ = gameview.SpiritCurJ;
				break;
			// Push down: mirror of the push up, using row si+1 for the box and a box offset of
			// plus one PictureSize.
			case 6:
				if(gameview.pushBoxActivity.isSound==1){
					gameview.pushBoxActivity.pushBoxSound.start();
				}
				si=gameview.SpiritCurI;
				sj=gameview.SpiritCurJ;
				gameview.pushBoxActivity.map[si][sj]=gameview.CurSpiritFloor;//临时恢复成原始值
				if(gameview.pushBoxActivity.map[si+1][sj]==6){
					gameview.pushBoxActivity.successBox--;
				}
				if(si+1==gameview.BoxCurI && sj==gameview.BoxCurJ){
					gameview.pushBoxActivity.map[si+1][sj]=gameview.CurBoxFloor;
				}
				else if(gameview.pushBoxActivity.map[si+1][sj]==6){
					gameview.pushBoxActivity.map[si+1][sj]=5;
				}
				else {
					gameview.pushBoxActivity.map[si+1][sj]=2;
				}//改变元素值
				for (int i =0; i <2; i++) {
					//重画箱子
					//重画人物		
					gameview.SpiritCurY += gameview.pushBoxActivity.PictureSize/2;//down
					gameview.BoxCurY =gameview.SpiritCurY + gameview.pushBoxActivity.PictureSize;
					gameview.BoxCurX = gameview.SpiritCurX;
					if (i==1){
						gameview.pushBoxActivity.moveNum++;
						if (gameview.pushBoxActivity.PictureSize%2==1){
							gameview.SpiritCurY++;
							gameview.BoxCurY++;
						}
					}
					try {
						Thread.sleep(span);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				//重新复原
				gameview.SpiritCurI++;
				gameview.CurSpiritFloor = gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ];
				gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ]=4;//改变元素值为人物
				gameview.CurBoxFloor=gameview.pushBoxActivity.map[gameview.SpiritCurI+1][gameview.SpiritCurJ];
				if(gameview.CurBoxFloor==5){
					gameview.pushBoxActivity.map[gameview.SpiritCurI+1][gameview.SpiritCurJ]=6;//是则改变成箱子成功
					gameview.BoxCurX = -1;
					gameview.BoxCurY = -1;
					gameview.pushBoxActivity.successBox++;
					if (gameview.pushBoxActivity.isSound==1&&k==dir.length-1){
					gameview.pushBoxActivity.successSound.start();
				}			
				}
				else{
					gameview.pushBoxActivity.map[gameview.SpiritCurI+1][gameview.SpiritCurJ]=3;//否则改变成箱子
				}	
				gameview.BoxCurI = gameview.SpiritCurI + 1;//修改记录箱子的位置
				gameview.BoxCurJ = gameview.SpiritCurJ;
				break;		
			// Push left: the box is in column sj-1, and BoxCurX trails SpiritCurX by one
			// PictureSize to the left.
			case 7:
				if(gameview.pushBoxActivity.isSound==1){
					gameview.pushBoxActivity.pushBoxSound.start();
				}
				si=gameview.SpiritCurI;
				sj=gameview.SpiritCurJ;
				gameview.pushBoxActivity.map[si][sj]=gameview.CurSpiritFloor;//临时恢复成原始值
				if(gameview.pushBoxActivity.map[si][sj-1]==6){
					gameview.pushBoxActivity.successBox--;
				}
				if(si==gameview.BoxCurI && sj-1==gameview.BoxCurJ){
					gameview.pushBoxActivity.map[si][sj-1]=gameview.CurBoxFloor;
				}
				else if(gameview.pushBoxActivity.map[si][sj-1]==6){
					gameview.pushBoxActivity.map[si][sj-1]=5;
				}
				else {
					gameview.pushBoxActivity.map[si][sj-1]=2;
				}//改变元素值
				for (int i =0; i <2; i++) {
					//重画箱子
					//重画人物				
					gameview.SpiritCurX -= gameview.pushBoxActivity.PictureSize/2;//left
					gameview.BoxCurX =gameview.SpiritCurX - gameview.pushBoxActivity.PictureSize;
					gameview.BoxCurY = gameview.SpiritCurY;
					if (i==1){
						gameview.pushBoxActivity.moveNum++;
						if (gameview.pushBoxActivity.PictureSize%2==1){
							gameview.SpiritCurX--;
							gameview.BoxCurX--;
						}
					}
					try {
						Thread.sleep(span);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				//重新复原
				gameview.SpiritCurJ--;
				gameview.CurSpiritFloor = gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ];
				gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ]=4;//改变元素值为人物
				gameview.CurBoxFloor=gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ-1];
				if(gameview.CurBoxFloor==5){
					gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ-1]=6; //是则改变成箱子成功
					gameview.BoxCurX = -1;
					gameview.BoxCurY = -1;
					gameview.pushBoxActivity.successBox++;
					if (gameview.pushBoxActivity.isSound==1&&k==dir.length-1){
					gameview.pushBoxActivity.successSound.start();
				}
				} 
				else{					
					gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ-1]=3; //否则改变成箱子
				}
				gameview.BoxCurI = gameview.SpiritCurI;//修改记录箱子的位置
				gameview.BoxCurJ = gameview.SpiritCurJ - 1;
				break;		
			// Push right: the box is in column sj+1, and BoxCurX leads SpiritCurX by one
			// PictureSize.
			case 8:
				if(gameview.pushBoxActivity.isSound==1){
					gameview.pushBoxActivity.pushBoxSound.start();
				}
				si=gameview.SpiritCurI;
				sj=gameview.SpiritCurJ;
				gameview.pushBoxActivity.map[si][sj]=gameview.CurSpiritFloor;//临时恢复成原始值
				if(gameview.pushBoxActivity.map[si][sj+1]==6){
					gameview.pushBoxActivity.successBox--;
				}
				if(si==gameview.BoxCurI && sj+1==gameview.BoxCurJ){
					gameview.pushBoxActivity.map[si][sj+1]=gameview.CurBoxFloor;
				}
				else if(gameview.pushBoxActivity.map[si][sj+1]==6){
					gameview.pushBoxActivity.map[si][sj+1]=5;
				}
				else {
					gameview.pushBoxActivity.map[si][sj+1]=2;
				}//改变元素值

				for (int i =0; i <2; i++) {
					//重画箱子
					//重画人物				
					gameview.SpiritCurX += gameview.pushBoxActivity.PictureSize/2;//right
					gameview.BoxCurX =gameview.SpiritCurX + gameview.pushBoxActivity.PictureSize;
					gameview.BoxCurY = gameview.SpiritCurY;
					if (i==1){
						gameview.pushBoxActivity.moveNum++;
						if (gameview.pushBoxActivity.PictureSize%2==1){
							gameview.SpiritCurX++;
							gameview.BoxCurX++;
						}
					}
					try {
						Thread.sleep(span);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				//重新复原
				gameview.SpiritCurJ++;
				gameview.CurSpiritFloor = gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ];
				gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ]=4;//改变元素值为人物
				gameview.CurBoxFloor=gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ+1];
				if(gameview.CurBoxFloor==5){
					gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ+1]=6;//是则改变成箱子成功
					gameview.BoxCurX = -1;
					gameview.BoxCurY = -1;
					gameview.pushBoxActivity.successBox++;
					if (gameview.pushBoxActivity.isSound==1&&k==dir.length-1){
					gameview.pushBoxActivity.successSound.start();
				}
				}
				else{
					gameview.pushBoxActivity.map[gameview.SpiritCurI][gameview.SpiritCurJ+1]=3;//否则改变成箱子
				}				
				gameview.BoxCurI = gameview.SpiritCurI;//修改记录箱子的位置
				gameview.BoxCurJ = gameview.SpiritCurJ + 1;
				break;
			}
		// In demo mode the activity gets demonextstep only after the whole list has played, as the
		// last iteration ends.
		if	(gameview.pushBoxActivity.demoflag&&k==dir.length-1){
			gameview.pushBoxActivity.demonextstep=true;
		}
		}
		// The win test runs once, after every code has played, not after each push.
		if (gameview.pushBoxActivity.successBox==gameview.pushBoxActivity.totalBox) {//游戏通关!
			if(!gameview.pushBoxActivity.demoflag){
			// In demo mode no progress is written; otherwise the current level is stored with
			// value 1.
			gameview.pushBoxActivity.updateData(gameview.pushBoxActivity.myHelper,gameview.pushBoxActivity.CurLevel,1);			
			// Level 46 has no next level. levelValue is 0-based, so the next level's state is
			// levelValue[CurLevel], and that level is updated only while it is 0.
			if(gameview.pushBoxActivity.CurLevel!=46&&gameview.pushBoxActivity.levelValue[gameview.pushBoxActivity.CurLevel]==0){
				gameview.pushBoxActivity.updateData(gameview.pushBoxActivity.myHelper,gameview.pushBoxActivity.CurLevel+1,2);
			}
			}
				// The win sound and handler message come whether or not the game is in demo mode.
				if (gameview.pushBoxActivity.isSound==1){
				gameview.pushBoxActivity.winSound.start();
				}
				// Message 4 goes through the activity's handler, so its effects run outside this
				// thread.
				gameview.pushBoxActivity.myHandler.sendEmptyMessage(4);
		}
		// Set after everything else, win or not, so gameview.flag turns true only once the map,
		// counters and positions are final.
		gameview.flag=true;//玩家处理函数及箱子操作均完成

	}
}
