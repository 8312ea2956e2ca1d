/*
 * Cycles a stage counter from 1 to mMaxStageNum on a timer measured in whole seconds since boot.
 * In random mode each stage gets an extra wait.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.os.SystemClock;

public class ScaneDirector {
	private int mCurrentStage;
	
	private int mStageTime;
	private int mStageTimeMax;
	private int mCurrentStageTime;
	private int mMaxStageNum;
	
	private long mLastTime ;
	private boolean mRandomStageTime;

	public ScaneDirector(int stageTimeInSec, int maxStageTime,
			int maxstagenum, boolean randomMode) {
		mStageTime=stageTimeInSec;
		mStageTimeMax=maxStageTime;
		mCurrentStageTime=0;
		mCurrentStage=1;
		mMaxStageNum=maxstagenum;
		mRandomStageTime=randomMode;
	}

	private long getCurrentTime(){
		return SystemClock.elapsedRealtime()/1000;
	}
	public void Update() {

		long t = getCurrentTime();
		// Strict comparison in whole seconds: stageTime 10 with an extra 3 advances once 14
		// seconds have passed. mLastTime starts at 0, so the first Update advances once uptime
		// exceeds the stage time.
		if (t-mLastTime>(mStageTime+mCurrentStageTime))updateStage();
	
	}
	public int getCurrentStage(){
		return mCurrentStage;
	}

	private void updateStage() {
		mCurrentStage++;
		if (mCurrentStage>mMaxStageNum)mCurrentStage=1;
		mLastTime=getCurrentTime();
		if (mRandomStageTime){
			// The extra wait lies in [0, mStageTimeMax) seconds, truncated to an int.
			mCurrentStageTime=(int)(Math.random()*mStageTimeMax);
		}
		
	}

	public void Switch() {
		
		updateStage();
		
	}

}
