/*
 * Replays a fixed sequence of demo taps on the game view from a background thread, one tap each
 * time the activity signals it is ready. The run loop reads the current level and step number from
 * gameView.pushBoxActivity. For level 1 or level 2 it looks up the scripted pair of values for
 * that step and hands it to gameView.onTouchEventDemo. The shared fields demonextstep and
 * demoStepNo form a handshake: the thread fires only while demonextstep is true, clears it, taps,
 * then advances the step. The loop ends when setFlag(false) is called or the activity's demoflag
 * turns false.
 */
package com.android.pushbox;

import android.view.SurfaceHolder;

/**
 * The thread polls shared state instead of waiting on a lock, so a step that becomes ready can
 * wait up to one poll interval before it fires.
 */
public class DemoViewThread extends Thread{
	/**
	 * Base poll interval in milliseconds. Level 1 sleeps twice this (200 ms) after each pass and
	 * level 2 sleeps four times this (400 ms).
	 */
	private int sleepSpan = 100;
	/**
	 * Volatile so that a setFlag(false) from another thread is seen at the next loop check without
	 * extra locking.
	 */
	private volatile boolean flag = true;   //线程运行的标记
	SurfaceHolder surfaceHolder = null;
	/**
	 * All shared demo state goes through gameView.pushBoxActivity: CurLevel, demoStepNo,
	 * demonextstep and demoflag. Each is re-read on every pass.
	 */
	GameView gameView;
	/**
	 * Only stores the references; nothing happens until start() runs run() on a new thread.
	 */
	public DemoViewThread(GameView gameView,SurfaceHolder surfaceHolder) {
		this.gameView = gameView;
		this.surfaceHolder = surfaceHolder;
	}
	/**
	 * Each pass reads the level, then the step, fires at most one tap, and sleeps. A level number
	 * other than 1 or 2 matches no case, so that pass neither taps nor sleeps and goes straight
	 * back to the loop checks.
	 */
	public void run(){
		// Both conditions are checked only here, at the top of a pass, so a stop request that
		// arrives mid-pass takes effect after the current tap and sleep finish. This check sits
		// outside the try block, so an exception thrown while evaluating it ends the thread
		// instead of being caught.
		while(flag && gameView.pushBoxActivity.demoflag) {
			//获取闯关编号
			try {
			// CurLevel is re-read every pass. If it changes, the next pass follows the other
			// script from whatever demoStepNo currently holds, because the step counter is not
			// reset here.
			switch(gameView.pushBoxActivity.CurLevel) {
			// Level 1 is a 10-step script, and each case fires one scripted pair for its step
			// number.
			case 1:
				//上一步完成后，按演示步骤点击下一个格子
				switch(gameView.pushBoxActivity.demoStepNo) {
				// Step 1 is the only step in each script that waits an extra second before its
				// tap. The stop flags are not checked during that second, so the first tap still
				// fires even if a stop was requested meanwhile.
				case 1:
					// A step fires only while demonextstep is true. This class only ever sets it
					// to false, so every step needs it set to true from outside before the script
					// moves on.
					if(gameView.pushBoxActivity.demonextstep){
						Thread.sleep(1000);
						// Clearing the flag before the tap, not after, keeps any true value
						// written during or right after onTouchEventDemo, and that value lets the
						// next step fire. Clearing it afterward could overwrite that signal and
						// stall the script.
						gameView.pushBoxActivity.demonextstep=false;
						// If this call throws, the catch below swallows it. demoStepNo stays
						// unchanged and demonextstep is already false, so the same step is retried
						// the next time demonextstep becomes true.
						gameView.onTouchEventDemo(2,1);
						// Advancing only after the tap makes the next pass select the following
						// case. For example, after step 1 fires (2,1) the counter becomes 2, and
						// the next ready pass fires (2,3).
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				// Steps 2 to 10 follow the same pattern without the one-second delay.
				case 2:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(2,3);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 3:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(1,3);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 4:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(4,3);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 5:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(4,2);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 6:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(4,4);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 7:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(5,4);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 8:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,4);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 9:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,3);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 10:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,5);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				// Once demoStepNo passes 10 the script is finished. Every later pass lands here,
				// taps nothing, and keeps sleeping until a stop flag ends the loop.
				default:	
					break;
				}
				// Sleeping after every pass, whether or not a tap fired, sets the 200 ms polling
				// rate for level 1 and keeps the thread from spinning while it waits for
				// demonextstep.
				Thread.sleep(sleepSpan*2);
				break;
			// Level 2 is a 64-step script handled exactly like level 1, with a longer poll
			// interval.
			case 2:
				// Several steps repeat the same pair. For example, (3,6) appears at steps 4, 15,
				// 25, 33, 44, 48, 58 and 64, so only the step number identifies a position in the
				// script.
				switch(gameView.pushBoxActivity.demoStepNo) {
				case 1:
					if(gameView.pushBoxActivity.demonextstep){
						// As in level 1, only this first step pauses one second before tapping.
						Thread.sleep(1000);
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,3);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 2:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,5);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 3:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(5,6);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 4:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,6);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 5:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(2,7);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 6:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(2,4);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 7:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(4,6);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 8:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(2,6);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 9:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(4,4);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 10:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,4);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 11:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,7);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 12:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,1);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 13:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,5);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 14:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(4,6);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 15:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,6);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 16:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,4);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 17:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(2,5);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 18:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(2,3);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 19:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(4,4);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 20:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(1,3);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 21:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,3);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 22:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,4);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 23:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,2);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 24:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,8);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 25:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,6);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 26:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(2,7);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 27:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(2,4);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 28:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,5);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 29:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,7);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 30:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(2,7);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 31:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(4,7);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 32:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,1);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 33:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,6);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 34:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(2,5);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 35:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(2,3);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 36:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(1,3);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 37:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,3);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 38:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,4);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 39:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,2);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 40:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,7);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 41:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,5);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 42:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(5,4);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 43:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(2,4);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 44:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,6);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 45:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(2,6);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 46:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(4,6);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 47:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,1);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 48:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,6);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 49:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(2,5);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 50:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(2,3);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 51:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(1,3);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 52:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,3);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 53:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,4);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 54:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,1);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 55:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,7);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 56:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,3);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 57:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(5,6);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 58:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,6);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 59:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,7);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 60:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,5);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 61:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(4,8);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 62:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(4,6);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 63:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(5,6);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				case 64:
					if(gameView.pushBoxActivity.demonextstep){
						gameView.pushBoxActivity.demonextstep=false;
						gameView.onTouchEventDemo(3,6);
						gameView.pushBoxActivity.demoStepNo++;
					}
					break;
				// After step 64 fires, demoStepNo becomes 65. Every later pass lands here and the
				// thread idles until a stop flag is cleared.
				default:	
					break;
				}
				// With a 400 ms pause per pass, a ready step fires at most about 400 ms after
				// demonextstep turns true, plus whatever time the previous tap took.
				Thread.sleep(sleepSpan*4);
				break;
			}
			} catch (Exception e) {
				// Catching Exception also catches InterruptedException from the sleeps. Because
				// sleep clears the interrupt status when it throws, interrupting this thread does
				// not stop it and the loop carries on; only setFlag(false) or the activity's
				// demoflag ends it.
				e.printStackTrace();
			}
		}
	}
	/**
	 * May be called from any thread. The loop sees the new value at its next top-of-pass check, so
	 * one more tap and sleep, or the one-second first-step wait, may still run. Setting true has
	 * no effect once run has returned.
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
