/*
 * Shows the level-select screen as a SurfaceView. It lays out 46 level number images in an
 * 8-column by 6-row grid centred on the screen, and marks each with a check or a lock according to
 * pushBoxActivity.levelValue. A reset image sits in the cell after the last level. The constructor
 * picks the image set and sizes from screenType, then derives the grid origin and the reset hit
 * box. A LevelViewDrawThread does the drawing between surfaceCreated and surfaceDestroyed. Taps go
 * through getLevel to pick a level, or hit the reset box.
 */
package com.android.pushbox;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class LevelView extends SurfaceView implements
        SurfaceHolder.Callback {
    PushBoxActivity pushBoxActivity;
    LevelViewDrawThread levelViewDrawThread=null;
    /**
     * levelIndex[i] holds the number image for level i+1; the 46 slots match the 46 cells onDraw
     * walks.
     */
    Bitmap[] levelIndex=new Bitmap[46];
    Bitmap check,background,reset,lock;
    /**
     * Gaps between cells (rowMargin vertical, columnMargin horizontal) and the side of one square
     * cell, in pixels; they stay 0 unless screenType is 2, 3 or 4.
     */
    int rowMargin=0;
    int columnMargin=0;
    int levelPicSize=0;
    int SCREEN_W,SCREEN_H;
    /**
     * Top-left corner of the grid, computed once in the constructor and shared by onDraw, initRect
     * and getLevel, so drawing and hit testing agree on cell positions.
     */
    int initX,initY;
    /**
     * Hit box of the reset image, built by initRect from the same cell position onDraw uses for
     * it.
     */
    Rect rectReset;
    int levelViewPage=1;//换页变化
    boolean numberClick=false;
    boolean resetClick=false;
    boolean nextClick=false;
    boolean backClick=false;
    Paint paint=new Paint();

    public LevelView(PushBoxActivity pushBoxActivity) {
        super(pushBoxActivity);        
        this.pushBoxActivity=pushBoxActivity;
        this.getHolder().addCallback(this);
        SCREEN_W=pushBoxActivity.SCREEN_W;
        SCREEN_H=pushBoxActivity.SCREEN_H;
        pushBoxActivity.queryData(pushBoxActivity.myHelper);

        initBitmap();
        // Type 2 uses 35-pixel cells with 18/10 gaps; types 3 and 4 share 50-pixel cells with
        // 30/18 gaps, matching the image sets initBitmap loads for the same types.
        switch(pushBoxActivity.screenType){
        case 2:  
        {
        	rowMargin=10;
        	columnMargin=18;
        	levelPicSize=35;
        	break;
        }
        case 3:
        	case 4:
        	{  
        		rowMargin=18;
        		columnMargin=30;
        		levelPicSize=50;
        		break;
        	}
        }
        // Centres the grid: 8 cells and 7 gaps across, 6 cells and 5 gaps down. With 50-pixel
        // cells and 30-pixel gaps the grid is 400+210=610 wide, so an 800-wide screen gives
        // initX=(800-610)/2=95.
        initX=(SCREEN_W-levelPicSize*8-columnMargin*7)/2;
        initY=(SCREEN_H-levelPicSize*6-rowMargin*5)/2;

        // Must follow initBitmap, since the reset box takes its size from the reset bitmap.
        initRect();
    }
    /**
     * Chooses the image set by screenType; the branches match the size cases in the constructor.
     */
    public void initBitmap(){//初始化图片资源
    	switch(pushBoxActivity.screenType){
        case 2:  
        {
        	levelIndexBitmapConfiguration_35();
        	break;
        }
        case 3:
        case 4:
        {
        	levelIndexBitmapConfiguration_50();
        	break;
        }
	}

}

    /**
     * Loads the larger images for screen types 3 and 4. Slots 0 to 44 are filled first and slot 45
     * only at the end, so all 46 slots are set before onDraw reads them.
     */
    protected void levelIndexBitmapConfiguration_50() {//屏幕为50时的图片
    	Resources r = this.getResources();
    	check=BitmapFactory.decodeResource(r, R.drawable.check);
		background=BitmapFactory.decodeResource(r,R.drawable.levelbackground2);
		lock=BitmapFactory.decodeResource(r,R.drawable.lock);
		reset=BitmapFactory.decodeResource(r,R.drawable.reset);
          levelIndex[0]=BitmapFactory.decodeResource(r, R.drawable.number1);
          levelIndex[1]=BitmapFactory.decodeResource(r, R.drawable.number2);
          levelIndex[2]=BitmapFactory.decodeResource(r, R.drawable.number3);
          levelIndex[3]=BitmapFactory.decodeResource(r, R.drawable.number4);
          levelIndex[4]=BitmapFactory.decodeResource(r, R.drawable.number5);
          levelIndex[5]=BitmapFactory.decodeResource(r, R.drawable.number6);
          levelIndex[6]=BitmapFactory.decodeResource(r, R.drawable.number7);
          levelIndex[7]=BitmapFactory.decodeResource(r, R.drawable.number8);
          levelIndex[8]=BitmapFactory.decodeResource(r, R.drawable.number9);
          levelIndex[9]=BitmapFactory.decodeResource(r, R.drawable.number10);
          levelIndex[10]=BitmapFactory.decodeResource(r, R.drawable.number11);
          levelIndex[11]=BitmapFactory.decodeResource(r, R.drawable.number12);
          levelIndex[12]=BitmapFactory.decodeResource(r, R.drawable.number13);
          levelIndex[13]=BitmapFactory.decodeResource(r, R.drawable.number14);
          levelIndex[14]=BitmapFactory.decodeResource(r, R.drawable.number15);
          levelIndex[15]=BitmapFactory.decodeResource(r, R.drawable.number16);
          levelIndex[16]=BitmapFactory.decodeResource(r, R.drawable.number17);
          levelIndex[17]=BitmapFactory.decodeResource(r, R.drawable.number18);
          levelIndex[18]=BitmapFactory.decodeResource(r, R.drawable.number19);
          levelIndex[19]=BitmapFactory.decodeResource(r, R.drawable.number20);
          levelIndex[20]=BitmapFactory.decodeResource(r, R.drawable.number21);
          levelIndex[21]=BitmapFactory.decodeResource(r, R.drawable.number22);
          levelIndex[22]=BitmapFactory.decodeResource(r, R.drawable.number23);
          levelIndex[23]=BitmapFactory.decodeResource(r, R.drawable.number24);
          levelIndex[24]=BitmapFactory.decodeResource(r, R.drawable.number25);
          levelIndex[25]=BitmapFactory.decodeResource(r, R.drawable.number26);
          levelIndex[26]=BitmapFactory.decodeResource(r, R.drawable.number27);
          levelIndex[27]=BitmapFactory.decodeResource(r, R.drawable.number28);
          levelIndex[28]=BitmapFactory.decodeResource(r, R.drawable.number29);
          levelIndex[29]=BitmapFactory.decodeResource(r, R.drawable.number30);
          levelIndex[30]=BitmapFactory.decodeResource(r, R.drawable.number31);
          levelIndex[31]=BitmapFactory.decodeResource(r, R.drawable.number32);
          levelIndex[32]=BitmapFactory.decodeResource(r, R.drawable.number33);
          levelIndex[33]=BitmapFactory.decodeResource(r, R.drawable.number34);
          levelIndex[34]=BitmapFactory.decodeResource(r, R.drawable.number35);
          levelIndex[35]=BitmapFactory.decodeResource(r, R.drawable.number36);
          levelIndex[36]=BitmapFactory.decodeResource(r, R.drawable.number37);
          levelIndex[37]=BitmapFactory.decodeResource(r, R.drawable.number38);
          levelIndex[38]=BitmapFactory.decodeResource(r, R.drawable.number39);
          levelIndex[39]=BitmapFactory.decodeResource(r, R.drawable.number40);
          levelIndex[40]=BitmapFactory.decodeResource(r, R.drawable.number41);
          levelIndex[41]=BitmapFactory.decodeResource(r, R.drawable.number42);
          levelIndex[42]=BitmapFactory.decodeResource(r, R.drawable.number43);
          levelIndex[43]=BitmapFactory.decodeResource(r, R.drawable.number44);
          levelIndex[44]=BitmapFactory.decodeResource(r, R.drawable.number45);
         
          levelIndex[26]=BitmapFactory.decodeResource(r, R.drawable.number27);
          levelIndex[27]=BitmapFactory.decodeResource(r, R.drawable.number28);
          levelIndex[28]=BitmapFactory.decodeResource(r, R.drawable.number29);
          levelIndex[29]=BitmapFactory.decodeResource(r, R.drawable.number30);
          levelIndex[30]=BitmapFactory.decodeResource(r, R.drawable.number31);
          levelIndex[31]=BitmapFactory.decodeResource(r, R.drawable.number32);
          levelIndex[32]=BitmapFactory.decodeResource(r, R.drawable.number33);
          levelIndex[33]=BitmapFactory.decodeResource(r, R.drawable.number34);
          levelIndex[34]=BitmapFactory.decodeResource(r, R.drawable.number35);
          levelIndex[35]=BitmapFactory.decodeResource(r, R.drawable.number36);
          levelIndex[36]=BitmapFactory.decodeResource(r, R.drawable.number37);
          levelIndex[37]=BitmapFactory.decodeResource(r, R.drawable.number38);
          levelIndex[38]=BitmapFactory.decodeResource(r, R.drawable.number39);
          levelIndex[39]=BitmapFactory.decodeResource(r, R.drawable.number40);
          levelIndex[40]=BitmapFactory.decodeResource(r, R.drawable.number41);
          levelIndex[41]=BitmapFactory.decodeResource(r, R.drawable.number42);
          levelIndex[42]=BitmapFactory.decodeResource(r, R.drawable.number43);
          levelIndex[43]=BitmapFactory.decodeResource(r, R.drawable.number44);
          levelIndex[44]=BitmapFactory.decodeResource(r, R.drawable.number45);
          levelIndex[45]=BitmapFactory.decodeResource(r, R.drawable.number46);
		
	}
/**
 * Loads the smaller images for screen type 2, filling levelIndex the same way as the 50-pixel
 * method.
 */
protected void levelIndexBitmapConfiguration_35() {//屏幕为35时的图片
    	Resources r = this.getResources();
    	check=BitmapFactory.decodeResource(r, R.drawable.check_20);
		background=BitmapFactory.decodeResource(r,R.drawable.levelbackground2_480);
		reset=BitmapFactory.decodeResource(r,R.drawable.reset_35);
		lock=BitmapFactory.decodeResource(r,R.drawable.lock_24);
          levelIndex[0]=BitmapFactory.decodeResource(r, R.drawable.n1);
          levelIndex[1]=BitmapFactory.decodeResource(r, R.drawable.n2);
          levelIndex[2]=BitmapFactory.decodeResource(r, R.drawable.n3);
          levelIndex[3]=BitmapFactory.decodeResource(r, R.drawable.n4);
          levelIndex[4]=BitmapFactory.decodeResource(r, R.drawable.n5);
          levelIndex[5]=BitmapFactory.decodeResource(r, R.drawable.n6);
          levelIndex[6]=BitmapFactory.decodeResource(r, R.drawable.n7);
          levelIndex[7]=BitmapFactory.decodeResource(r, R.drawable.n8);
          levelIndex[8]=BitmapFactory.decodeResource(r, R.drawable.n9);
          levelIndex[9]=BitmapFactory.decodeResource(r, R.drawable.n10);
          levelIndex[10]=BitmapFactory.decodeResource(r, R.drawable.n11);
          levelIndex[11]=BitmapFactory.decodeResource(r, R.drawable.n12);
          levelIndex[12]=BitmapFactory.decodeResource(r, R.drawable.n13);
          levelIndex[13]=BitmapFactory.decodeResource(r, R.drawable.n14);
          levelIndex[14]=BitmapFactory.decodeResource(r, R.drawable.n15);
          levelIndex[15]=BitmapFactory.decodeResource(r, R.drawable.n16);
          levelIndex[16]=BitmapFactory.decodeResource(r, R.drawable.n17);
          levelIndex[17]=BitmapFactory.decodeResource(r, R.drawable.n18);
          levelIndex[18]=BitmapFactory.decodeResource(r, R.drawable.n19);
          levelIndex[19]=BitmapFactory.decodeResource(r, R.drawable.n20);
          levelIndex[20]=BitmapFactory.decodeResource(r, R.drawable.n21);
          levelIndex[21]=BitmapFactory.decodeResource(r, R.drawable.n22);
          levelIndex[22]=BitmapFactory.decodeResource(r, R.drawable.n23);
          levelIndex[23]=BitmapFactory.decodeResource(r, R.drawable.n24);
          levelIndex[24]=BitmapFactory.decodeResource(r, R.drawable.n25);
          levelIndex[25]=BitmapFactory.decodeResource(r, R.drawable.n26);
          levelIndex[26]=BitmapFactory.decodeResource(r, R.drawable.n27);
          levelIndex[27]=BitmapFactory.decodeResource(r, R.drawable.n28);
          levelIndex[28]=BitmapFactory.decodeResource(r, R.drawable.n29);
          levelIndex[29]=BitmapFactory.decodeResource(r, R.drawable.n30);
          levelIndex[30]=BitmapFactory.decodeResource(r, R.drawable.n31);
          levelIndex[31]=BitmapFactory.decodeResource(r, R.drawable.n32);
          levelIndex[32]=BitmapFactory.decodeResource(r, R.drawable.n33);
          levelIndex[33]=BitmapFactory.decodeResource(r, R.drawable.n34);
          levelIndex[34]=BitmapFactory.decodeResource(r, R.drawable.n35);
          levelIndex[35]=BitmapFactory.decodeResource(r, R.drawable.n36);
          levelIndex[36]=BitmapFactory.decodeResource(r, R.drawable.n37);
          levelIndex[37]=BitmapFactory.decodeResource(r, R.drawable.n38);
          levelIndex[38]=BitmapFactory.decodeResource(r, R.drawable.n39);
          levelIndex[39]=BitmapFactory.decodeResource(r, R.drawable.n40);
          levelIndex[40]=BitmapFactory.decodeResource(r, R.drawable.n41);
          levelIndex[41]=BitmapFactory.decodeResource(r, R.drawable.n42);
          levelIndex[42]=BitmapFactory.decodeResource(r, R.drawable.n43);
          levelIndex[43]=BitmapFactory.decodeResource(r, R.drawable.n44);
          levelIndex[44]=BitmapFactory.decodeResource(r, R.drawable.n45);         
          levelIndex[26]=BitmapFactory.decodeResource(r, R.drawable.n27);
          levelIndex[27]=BitmapFactory.decodeResource(r, R.drawable.n28);
          levelIndex[28]=BitmapFactory.decodeResource(r, R.drawable.n29);
          levelIndex[29]=BitmapFactory.decodeResource(r, R.drawable.n30);
          levelIndex[30]=BitmapFactory.decodeResource(r, R.drawable.n31);
          levelIndex[31]=BitmapFactory.decodeResource(r, R.drawable.n32);
          levelIndex[32]=BitmapFactory.decodeResource(r, R.drawable.n33);
          levelIndex[33]=BitmapFactory.decodeResource(r, R.drawable.n34);
          levelIndex[34]=BitmapFactory.decodeResource(r, R.drawable.n35);
          levelIndex[35]=BitmapFactory.decodeResource(r, R.drawable.n36);
          levelIndex[36]=BitmapFactory.decodeResource(r, R.drawable.n37);
          levelIndex[37]=BitmapFactory.decodeResource(r, R.drawable.n38);
          levelIndex[38]=BitmapFactory.decodeResource(r, R.drawable.n39);
          levelIndex[39]=BitmapFactory.decodeResource(r, R.drawable.n40);
          levelIndex[40]=BitmapFactory.decodeResource(r, R.drawable.n41);
          levelIndex[41]=BitmapFactory.decodeResource(r, R.drawable.n42);
          levelIndex[42]=BitmapFactory.decodeResource(r, R.drawable.n43);
          levelIndex[43]=BitmapFactory.decodeResource(r, R.drawable.n44);
          levelIndex[44]=BitmapFactory.decodeResource(r, R.drawable.n45);
          levelIndex[45]=BitmapFactory.decodeResource(r, R.drawable.n46);
		
	}
   
   
@Override
protected void onDraw(Canvas canvas){
        // Clears to white and then draws the background at the origin, so the grid is painted over
        // it.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(background, 0, 0,paint);
        for(int i=0;i<46;i++){
        	// Level i sits in column i%8 and row i/8; for example i=10 lands in column 2 of row 1.
        	// Each step moves by one cell plus one gap.
        	int m=i%8,n=i/8;
        	canvas.drawBitmap(this.levelIndex[i], initX+m*(levelPicSize+columnMargin), initY+n*(levelPicSize+rowMargin), paint);
        	// A levelValue of 1 adds the check mark and 0 adds the lock. Any other value, such as
        	// 2, shows the bare number, and onTouchEvent still treats that level as selectable.
        	if(pushBoxActivity.levelValue[i]==1){
        		switch(pushBoxActivity.screenType){
        		case 2:
        		{
        			// The overlay offsets (15 or 20 for type 2, 25 for types 3 and 4) shift the
        			// small mark toward the lower right of its cell.
        			canvas.drawBitmap(check, initX+m*(levelPicSize+columnMargin)+15, initY+n*(levelPicSize+rowMargin)+15, paint);
            		break;
        		}
        		case 4:
        		case 3:
        		{
        			canvas.drawBitmap(check, initX+m*(levelPicSize+columnMargin)+25, initY+n*(levelPicSize+rowMargin)+25, paint);
        			break;
        		}
        		}
        	}
        	else if(pushBoxActivity.levelValue[i]==0){
        		switch(pushBoxActivity.screenType){
        		case 2:
        		{
        			 canvas.drawBitmap(lock, initX+m*(levelPicSize+columnMargin)+20, initY+n*(levelPicSize+rowMargin)+20, paint);
             		break;
        		}
        		case 4:
        		case 3:
        		{
        			 canvas.drawBitmap(lock, initX+m*(levelPicSize+columnMargin)+25, initY+n*(levelPicSize+rowMargin)+25, paint);
        			break;
        		}
        		}
        	   
        	}
            // Reset sits in column 6 of row 5, which is index 46, the cell just after the last
            // level (index 45).
            canvas.drawBitmap(reset, initX+6*(levelPicSize+columnMargin), initY+5*(levelPicSize+rowMargin), paint);
        }
}
    /**
     * Uses the same column 6, row 5 position as onDraw, with the reset bitmap's own width and
     * height, so the hit box covers exactly the drawn image.
     */
    public void initRect() {
    	
        int leftReset=initX+6*(levelPicSize+columnMargin);
        int topReset=initY+5*(levelPicSize+rowMargin);
    	
        this.rectReset=new Rect(leftReset,topReset,leftReset+reset.getWidth(),topReset+reset.getHeight());
        

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {//重载抽象方法，为SURFACE创建时的回调方法
    	// Background music starts only when isMusic is 1.
    	if(pushBoxActivity.isMusic==1){
			pushBoxActivity.backgroundSound.start();
		}
        // A new thread is made on each surface creation, because a Java Thread cannot be started
        // twice after it has ended.
        levelViewDrawThread = new LevelViewDrawThread(this,this.getHolder());
        levelViewDrawThread.setFlag(true);
        levelViewDrawThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {//重载抽象方法，为SURFACE销毁时的回调方法
    	// Clears the run flag and then waits for the thread to finish. The join is retried after
    	// an interrupt, so this method returns only once drawing to the surface has stopped.
    	levelViewDrawThread.setFlag(false);
    	boolean retry=true;
        while(retry){
        	try{
        		levelViewDrawThread.join();
        		retry=false;
        	}
        	catch(InterruptedException e){
        		
        	}
        }
    }
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the initial press is handled; move and up events go straight to the superclass.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			int x=(int)event.getX();
			int y=(int)event.getY();
			int levelNumber=getLevel(x,y);
			// getLevel is 1-based, hence levelNumber-1 as the array index. Levels with value 1 or
			// 2 can be opened, while value 0 is ignored.
			if(levelNumber!=-1&&(pushBoxActivity.levelValue[levelNumber-1]==1||pushBoxActivity.levelValue[levelNumber-1]==2))
			{
				// Stores the chosen level in the activity and posts message 2 to its handler,
				// which acts on it outside this view.
				pushBoxActivity.CurLevel=levelNumber;//设置当前关卡  
                pushBoxActivity.myHandler.sendEmptyMessage(2);
			}
			else if(rectReset.contains(x, y)&&event.getAction()==MotionEvent.ACTION_DOWN){
				
				// Reached only when the tap is not on an openable level. The reset cell maps to -1
				// in getLevel, so taps there always fall through to this check.
				pushBoxActivity.resetData(pushBoxActivity.myHelper);
			}
		}
		return super.onTouchEvent(event);
	}
	/**
	 * Maps a touch point to a level number from 1 to 46, or -1 when it lands left of, right of,
	 * above or below the grid, in a gap, or in the two cells after level 46.
	 */
	public int getLevel(int x, int y) {
		  int returnValue=-1;
		  if(x<initX)
		  {
			returnValue=-1;  
		  }
		  else if(x>initX+8*levelPicSize+7*columnMargin)
		  {
		    returnValue=-1;	  
		  }
		  else {
			// The remainder is the offset inside one cell-plus-gap step. With 50-pixel cells and
			// 30-pixel gaps, x-initX=165 gives 165%80=5, inside column 165/80=2. An offset of 135
			// gives 55, which is in a gap, so the result stays -1.
			int temp=(x-initX)%(levelPicSize+columnMargin);
			// The test uses <=, so the pixel just past a cell's edge still counts as that cell.
			if(temp<=levelPicSize){
				int m=(x-initX)/(levelPicSize+columnMargin);
				if(y<initY)
				{
				returnValue=-1;
				}
				else if(y>initY+6*levelPicSize+5*rowMargin)
				{
					returnValue=-1;
				}
				else{
					temp=(y-initY)%(levelPicSize+rowMargin);
					if(temp<=levelPicSize){
						int n=(y-initY)/(levelPicSize+rowMargin);
						// Row-major numbering plus one. Row 1, column 2 gives 1*8+2+1=11.
						returnValue=n*8+m+1;
						// Cells 47 and 48 hold the reset image and nothing, so they return -1
						// here.
						if(returnValue>46)
							returnValue=-1;
					}
				}
		     }
		}
		return returnValue;  
	}

}
