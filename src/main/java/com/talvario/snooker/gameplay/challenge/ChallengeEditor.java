package com.talvario.snooker.gameplay.challenge;

import com.talvario.snooker.HUD.ShotBar;
import com.talvario.snooker.JsonData;
import com.talvario.snooker.gameplay.Game;
import com.talvario.snooker.gameplay.Table;

/**
 * Static editor state for the current challenge level. Every edit ends with Challenge.retry(false)
 * then JsonData.save(), so each change is replayed and saved at once.
 */
public class ChallengeEditor {

	public static boolean isActive = false;
	/**
	 * Ranges from -3 to n-1. Values 0 and up index the ball arrays; -3..-1 index sn, sx and sy
	 * through selected+3.
	 */
	public static int selected = 0;
	
	public static void cycleForward(){
		// Shifts into 0..n+2, steps, then shifts back, so n-1 wraps to -3. With n=4, 3 becomes
		// (3+1+3)%7-3 = -3.
		selected=((selected+1+3)%(Challenge.currentChallengeLevelData.n+3))-3;
	}
	
	public static void cycleBack(){
		// Adding n+3 keeps the dividend non-negative, since Java's % keeps the sign of the left
		// operand. This makes -3 wrap to n-1.
		selected=((selected+Challenge.currentChallengeLevelData.n+3-1+3)%(Challenge.currentChallengeLevelData.n+3))-3;
	}
	
	public static void addBall(){
		// At most 22 entries, matching the 22 physics balls.
		if(Challenge.currentChallengeLevelData.n<22){
			int n = Challenge.currentChallengeLevelData.n+1;
			
			int[] bn = new int[n];
			double[] bx = new double[n];
			double[] by = new double[n];
			
			int i;
			for(i=0;i<n-1;i++){
				bn[i] = Challenge.currentChallengeLevelData.bn[i];
				bx[i] = Challenge.currentChallengeLevelData.bx[i];
				by[i] = Challenge.currentChallengeLevelData.by[i];
			}
			for(i=1;i<n;i++){
				bn[i] = 22-i;
			}
			// Coordinates are fractions of the half play size, so 0,0 is the origin.
			bx[n-1] = 0;
			by[n-1] = 0;
			
			Challenge.currentChallengeLevelData.n = n;
			Challenge.currentChallengeLevelData.bn = bn;
			Challenge.currentChallengeLevelData.bx = bx;
			Challenge.currentChallengeLevelData.by = by;
			
			// Selects the new ball so it can be moved straight away.
			selected = n-1;
			
			Challenge.retry(false);
			JsonData.save();
		}
	}
	
	public static void switchLevels(){
		// Each world holds levels 0..19. Below 19, the level swaps with the next one in the same
		// world.
		if(Challenge.currentLevel<19){
			ChallengeLevelData temp = JsonData.worlds[Challenge.currentWorld].levels[Challenge.currentLevel];
			JsonData.worlds[Challenge.currentWorld].levels[Challenge.currentLevel] = JsonData.worlds[Challenge.currentWorld].levels[Challenge.currentLevel+1];
			JsonData.worlds[Challenge.currentWorld].levels[Challenge.currentLevel+1] = temp;
		}
		else if(Challenge.currentWorld<5){
			ChallengeLevelData temp = JsonData.worlds[Challenge.currentWorld].levels[Challenge.currentLevel];
			JsonData.worlds[Challenge.currentWorld].levels[Challenge.currentLevel] = JsonData.worlds[Challenge.currentWorld+2].levels[0];
			JsonData.worlds[Challenge.currentWorld+2].levels[0] = temp;
		}
		else if(Challenge.currentWorld==5){
			ChallengeLevelData temp = JsonData.worlds[Challenge.currentWorld].levels[Challenge.currentLevel];
			JsonData.worlds[Challenge.currentWorld].levels[Challenge.currentLevel] = JsonData.worlds[Challenge.currentWorld-4].levels[0];
			JsonData.worlds[Challenge.currentWorld-4].levels[0] = temp;

		}
		else{
			ChallengeLevelData temp = JsonData.worlds[Challenge.currentWorld].levels[Challenge.currentLevel];
			JsonData.worlds[Challenge.currentWorld].levels[Challenge.currentLevel] = JsonData.worlds[Challenge.currentWorld-6].levels[0];
			JsonData.worlds[Challenge.currentWorld-6].levels[0] = temp;

		}
		// Restarts so the swapped level shows, then saves.
		Game.start();
		JsonData.save();
	}
	
	public static void deleteBall(){
		// Entry 0 can never be deleted, and a negative selection deletes nothing.
		if(selected>0){
			int n = Challenge.currentChallengeLevelData.n-1;
			
			int[] bn = new int[n];
			double[] bx = new double[n];
			double[] by = new double[n];
			
			int i;
			for(i=0;i<selected;i++){
				bn[i] = Challenge.currentChallengeLevelData.bn[i];
				bx[i] = Challenge.currentChallengeLevelData.bx[i];
				by[i] = Challenge.currentChallengeLevelData.by[i];
			}
			// Later entries shift down one place to close the gap.
			for(i=selected;i<n;i++){
				bn[i] = Challenge.currentChallengeLevelData.bn[i+1];
				bx[i] = Challenge.currentChallengeLevelData.bx[i+1];
				by[i] = Challenge.currentChallengeLevelData.by[i+1];
			}
			
			Challenge.currentChallengeLevelData.n = n;
			Challenge.currentChallengeLevelData.bn = bn;
			Challenge.currentChallengeLevelData.bx = bx;
			Challenge.currentChallengeLevelData.by = by;
			
			// Moves to the previous entry, which always exists because selected was above 0.
			selected  -- ;
			
			Challenge.retry(false);
			JsonData.save();
		}
	}
	
	public static void changeBallColour(boolean isUp){
		// Entry 0 keeps its number; only later balls and the -3..-1 slots change.
		if(selected>=0){
			if(selected!=0){
				if(Challenge.currentChallengeWorldData.tt==0){
					if(isUp){
						// Under tt 0, going up restarts the search after 7 for numbers 1..7 and
						// after 15 for 9..15. So the ball crosses to 8 or wraps to 0 onward.
						if(Challenge.currentChallengeLevelData.bn[selected]>0 && Challenge.currentChallengeLevelData.bn[selected]<8)
							Challenge.currentChallengeLevelData.bn[selected]=7;
						if(Challenge.currentChallengeLevelData.bn[selected]>8)
							Challenge.currentChallengeLevelData.bn[selected]=15;
						
						boolean isOk = false;
						// Steps through 0..15 with wraparound until reaching a number no ball
						// uses. It stops only if some number is free.
						while(!isOk){
							isOk=true;
							for(int i=0;i<Challenge.currentChallengeLevelData.n;i++){
								if((Challenge.currentChallengeLevelData.bn[selected]+1)%16==Challenge.currentChallengeLevelData.bn[i]){
									isOk = false;
								}
							}
							Challenge.currentChallengeLevelData.bn[selected]=(Challenge.currentChallengeLevelData.bn[selected]+1)%16;
						}
					}
					else{
						int highestAvailable = Challenge.currentChallengeLevelData.bn[selected];
						// Going down, 1..7 starts from 1 and 9..15 from 9. The first step
						// therefore tries 0 or 8.
						if(highestAvailable>0 && highestAvailable<8)
							highestAvailable=1;
						if(highestAvailable>8)
							highestAvailable=9;
						
						boolean isOk = false;
						while(!isOk){
							isOk=true;
							for(int i=0;i<Challenge.currentChallengeLevelData.n;i++){
								// Adding 15 is a mod-16 decrement that stays non-negative.
								if((highestAvailable+15)%16==Challenge.currentChallengeLevelData.bn[i]){
									isOk = false;
								}
							}
							highestAvailable=(highestAvailable+15)%16;
						}
						Challenge.currentChallengeLevelData.bn[selected]=highestAvailable;
					}
				}
				else{
					if(isUp){
						int lowestAvailable = Challenge.currentChallengeLevelData.bn[selected];
						
						boolean isOk = false;
						while(!isOk){
							isOk=true;
							for(int i=0;i<Challenge.currentChallengeLevelData.n;i++){
								if((lowestAvailable+1)%16==Challenge.currentChallengeLevelData.bn[i]){
									isOk = false;
								}
							}
							lowestAvailable=(lowestAvailable+1)%16;
						}
						Challenge.currentChallengeLevelData.bn[selected]=lowestAvailable;
					}
					else{
						int highestAvailable = Challenge.currentChallengeLevelData.bn[selected];
						
						boolean isOk = false;
						while(!isOk){
							isOk=true;
							for(int i=0;i<Challenge.currentChallengeLevelData.n;i++){
								if((highestAvailable+15)%16==Challenge.currentChallengeLevelData.bn[i]){
									isOk = false;
								}
							}
							highestAvailable=(highestAvailable+15)%16;
						}
						Challenge.currentChallengeLevelData.bn[selected]=highestAvailable;
					}
					
				}
			}
		}
		else{
			if(Challenge.currentChallengeWorldData.tt==0){
				// Slots cycle 0..3 under tt 0 and 0..8 otherwise. Adding 3 or 8 steps back by one
				// without going negative.
				if(isUp)
					Challenge.currentChallengeLevelData.sn[selected+3] = (Challenge.currentChallengeLevelData.sn[selected+3]+1)%4;
				else
					Challenge.currentChallengeLevelData.sn[selected+3] = (Challenge.currentChallengeLevelData.sn[selected+3]+3)%4;
			}
			else{
				if(isUp)
					Challenge.currentChallengeLevelData.sn[selected+3] = (Challenge.currentChallengeLevelData.sn[selected+3]+1)%9;
				else
					Challenge.currentChallengeLevelData.sn[selected+3] = (Challenge.currentChallengeLevelData.sn[selected+3]+8)%9;
			}
		}
		Challenge.retry(false);
		JsonData.save();
	}
	
	public static void move(int direction, boolean isCoarse, boolean isFine){
		// The base step is 0.005. Coarse makes it 0.04, fine makes it 0.000625, and both together
		// give 0.005.
		double distance = 0.005;
		if(isCoarse)
			distance *= 8.0;
		if(isFine)
			distance /= 8.0;
		if(selected>=0){
			// Directions 0..3 are +x, -x, +y, -y. Any other value moves nothing but still replays
			// and saves.
			switch(direction){
				case(0):Challenge.currentChallengeLevelData.bx[selected]+=distance;	break;
				case(1):Challenge.currentChallengeLevelData.bx[selected]-=distance;	break;
				case(2):Challenge.currentChallengeLevelData.by[selected]+=distance;	break;
				case(3):Challenge.currentChallengeLevelData.by[selected]-=distance;	break;
			}
		}
		else{
			switch(direction){
				case(0):Challenge.currentChallengeLevelData.sx[selected+3]+=distance;	break;
				case(1):Challenge.currentChallengeLevelData.sx[selected+3]-=distance;	break;
				case(2):Challenge.currentChallengeLevelData.sy[selected+3]+=distance;	break;
				case(3):Challenge.currentChallengeLevelData.sy[selected+3]-=distance;	break;
			}
		}
		
		Challenge.retry(false);
		JsonData.save();
	}
	
	public static void setBallPositions(){
		for(int i=0;i<Challenge.currentChallengeLevelData.n;i++){
			// Stores live positions divided by the half play size, so a ball at tablePlayWidthHalf
			// saves as 1.0. bn[i] is used as the physics ball index.
			Challenge.currentChallengeLevelData.bx[i] = Challenge.currentBallState.physicsBalls[Challenge.currentChallengeLevelData.bn[i]].currentState.position.x/Table.tablePlayWidthHalf;
			Challenge.currentChallengeLevelData.by[i] = Challenge.currentBallState.physicsBalls[Challenge.currentChallengeLevelData.bn[i]].currentState.position.y/Table.tablePlayHeightHalf;
			
		}
		Challenge.retry(false);
		JsonData.save();
	}
	
	public static void changeShotNumber(boolean isUp){
		if(isUp)
			Challenge.currentChallengeLevelData.s++;
		else{
			// Decreasing never takes the shot count below 1; increasing has no limit.
			if(Challenge.currentChallengeLevelData.s>1)
				Challenge.currentChallengeLevelData.s--;
		}
		ShotBar.startInterpolation(false, false, true);
		Challenge.retry(false);
		JsonData.save();
	}
}
