/*
 * Handles editor key presses that change ChallengeController.currentLevel, with the static cursor
 * selected choosing the target. Values 0 to n-1 pick an entry of the parallel bn, bx and by
 * arrays, and -3 to -1 pick slot selected+3 of sx, sy and sn. The Tab handlers move the cursor.
 * The other handlers add, remove, renumber or move entries, change s, or swap the whole level with
 * another in SaveManager.challengeWorlds.
 */
package com.talvario.snooker.gameplay.challenge;

import com.talvario.snooker.SaveManager;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.hud.Hud;

/**
 * Static editor state for the current challenge level. Every edit ends with
 * ChallengeController.loadLevel(false) then SaveManager.persist(), so each change is replayed
 * and saved at once.
 */
public class ChallengeEditor {

	public static boolean editMode = false;
	/**
	 * Ranges from -3 to n-1, and entry 0 can be moved but not deleted or renumbered.
	 */
	public static int selected = 0;
	
	/**
	 * Shifts by 3 so the modulus works on 0 to n+2, then shifts back; with n=4, selected 3 gives
	 * (3+1+3)%7-3 = -3, wrapping to the first slot.
	 */
	public static void pressTab(){
		selected=((selected+1+3)%(ChallengeController.currentLevel.n+3))-3;
	}
	
	/**
	 * Adds n+3 before the modulus because Java's % keeps a negative sign; with n=4, selected -3
	 * gives (-3+4+3-1+3)%7-3 = 3, wrapping to the last entry.
	 */
	public static void pressShiftTab(){
		selected=((selected+ChallengeController.currentLevel.n+3-1+3)%(ChallengeController.currentLevel.n+3))-3;
	}
	
	public static void pressSpace(){
		// Grows the three arrays by one element, but only while fewer than 22 entries exist.
		if(ChallengeController.currentLevel.n<22){
			int n = ChallengeController.currentLevel.n+1;
			
			int[] bn = new int[n];
			double[] bx = new double[n];
			double[] by = new double[n];
			
			int i;
			for(i=0;i<n-1;i++){
				bn[i] = ChallengeController.currentLevel.bn[i];
				bx[i] = ChallengeController.currentLevel.bx[i];
				by[i] = ChallengeController.currentLevel.by[i];
			}
			for(i=n-1;i<n;i++){
				// This loop runs once, for the new last index: growing from 4 entries gives i=4
				// and number 22-4 = 18, which is placed at 0,0 and then selected.
				bn[i] = 22-i;
			}
			bx[n-1] = 0;
			by[n-1] = 0;
			
			// n and the three arrays are replaced together so that n matches their length when
			// loadLevel reads them.
			ChallengeController.currentLevel.n = n;
			ChallengeController.currentLevel.bn = bn;
			ChallengeController.currentLevel.bx = bx;
			ChallengeController.currentLevel.by = by;
			
			selected = n-1;
			
			ChallengeController.loadLevel(false);
			SaveManager.persist();
		}
	}
	
	public static void pressS(){
		// Below index 19 the level trades places with the next level in its world. At index 19 it
		// trades with level 0 of another world: w+2 when w is below 5, world 1 when w is 5, and
		// w-6 when w is above 5, so world 3 trades with world 5.
		if(ChallengeController.levelIndex<19){
			ChallengeLevelData temp = SaveManager.challengeWorlds[ChallengeController.worldIndex].levels[ChallengeController.levelIndex];
			SaveManager.challengeWorlds[ChallengeController.worldIndex].levels[ChallengeController.levelIndex] = SaveManager.challengeWorlds[ChallengeController.worldIndex].levels[ChallengeController.levelIndex+1];
			SaveManager.challengeWorlds[ChallengeController.worldIndex].levels[ChallengeController.levelIndex+1] = temp;
		}
		else if(ChallengeController.worldIndex<5){
			ChallengeLevelData temp = SaveManager.challengeWorlds[ChallengeController.worldIndex].levels[ChallengeController.levelIndex];
			SaveManager.challengeWorlds[ChallengeController.worldIndex].levels[ChallengeController.levelIndex] = SaveManager.challengeWorlds[ChallengeController.worldIndex+2].levels[0];
			SaveManager.challengeWorlds[ChallengeController.worldIndex+2].levels[0] = temp;
		}
		else if(ChallengeController.worldIndex==5){
			ChallengeLevelData temp = SaveManager.challengeWorlds[ChallengeController.worldIndex].levels[ChallengeController.levelIndex];
			SaveManager.challengeWorlds[ChallengeController.worldIndex].levels[ChallengeController.levelIndex] = SaveManager.challengeWorlds[ChallengeController.worldIndex-4].levels[0];
			SaveManager.challengeWorlds[ChallengeController.worldIndex-4].levels[0] = temp;

		}
		else{
			ChallengeLevelData temp = SaveManager.challengeWorlds[ChallengeController.worldIndex].levels[ChallengeController.levelIndex];
			SaveManager.challengeWorlds[ChallengeController.worldIndex].levels[ChallengeController.levelIndex] = SaveManager.challengeWorlds[ChallengeController.worldIndex-6].levels[0];
			SaveManager.challengeWorlds[ChallengeController.worldIndex-6].levels[0] = temp;

		}
		// Calls GameLoop.startGame before saving instead of loadLevel, after the slot at the
		// current indices has received the swapped level.
		GameLoop.startGame();
		SaveManager.persist();
	}
	
	public static void pressDelete(){
		// Needs selected above 0; with n=5 and selected=2, old entries 0, 1, 3 and 4 remain and
		// selected becomes 1.
		if(selected>0){
			int n = ChallengeController.currentLevel.n-1;
			
			int[] bn = new int[n];
			double[] bx = new double[n];
			double[] by = new double[n];
			
			int i;
			for(i=0;i<selected;i++){
				bn[i] = ChallengeController.currentLevel.bn[i];
				bx[i] = ChallengeController.currentLevel.bx[i];
				by[i] = ChallengeController.currentLevel.by[i];
			}
			for(i=selected;i<n;i++){
				bn[i] = ChallengeController.currentLevel.bn[i+1];
				bx[i] = ChallengeController.currentLevel.bx[i+1];
				by[i] = ChallengeController.currentLevel.by[i+1];
			}
			
			ChallengeController.currentLevel.n = n;
			ChallengeController.currentLevel.bn = bn;
			ChallengeController.currentLevel.bx = bx;
			ChallengeController.currentLevel.by = by;
			
			selected  -- ;
			
			ChallengeController.loadLevel(false);
			SaveManager.persist();
		}
	}
	
	public static void pressB(boolean isUp){
		if(selected>=0){
			// Entry 0 keeps its number, though loadLevel and persist still run at the end.
			if(selected!=0){
				// When tt is 0, a number in 1-7 or 9-15 first snaps to the edge of its block, so
				// one press leaves the block entirely.
				if(ChallengeController.currentWorld.tt==0){
					if(isUp){
						// For example, 3 snaps to 7 and then becomes 8 if no entry uses 8.
						if(ChallengeController.currentLevel.bn[selected]>0 && ChallengeController.currentLevel.bn[selected]<8)
							ChallengeController.currentLevel.bn[selected]=7;
						if(ChallengeController.currentLevel.bn[selected]>8)
							ChallengeController.currentLevel.bn[selected]=15;
						
						boolean isOk = false;
						// Steps by one mod 16 until the number matches no entry's number, so used
						// numbers are skipped and 15 wraps to 0.
						while(!isOk){
							isOk=true;
							for(int i=0;i<ChallengeController.currentLevel.n;i++){
								if((ChallengeController.currentLevel.bn[selected]+1)%16==ChallengeController.currentLevel.bn[i]){
									isOk = false;
								}
							}
							ChallengeController.currentLevel.bn[selected]=(ChallengeController.currentLevel.bn[selected]+1)%16;
						}
					}
					else{
						// Going down snaps to 1 or 9, then steps by +15 mod 16, which is one less
						// with wrap: 12 becomes 9 and then 8 if that is free, and 0 becomes 15.
						int highestAvailable = ChallengeController.currentLevel.bn[selected];
						if(highestAvailable>0 && highestAvailable<8)
							highestAvailable=1;
						if(highestAvailable>8)
							highestAvailable=9;
						
						boolean isOk = false;
						while(!isOk){
							isOk=true;
							for(int i=0;i<ChallengeController.currentLevel.n;i++){
								if((highestAvailable+15)%16==ChallengeController.currentLevel.bn[i]){
									isOk = false;
								}
							}
							highestAvailable=(highestAvailable+15)%16;
						}
						ChallengeController.currentLevel.bn[selected]=highestAvailable;
					}
				}
				else{
					// For other world types the number steps to the next free value in either
					// direction, with no snapping.
					if(isUp){
						int lowestAvailable = ChallengeController.currentLevel.bn[selected];
						
						boolean isOk = false;
						while(!isOk){
							isOk=true;
							for(int i=0;i<ChallengeController.currentLevel.n;i++){
								if((lowestAvailable+1)%16==ChallengeController.currentLevel.bn[i]){
									isOk = false;
								}
							}
							lowestAvailable=(lowestAvailable+1)%16;
						}
						ChallengeController.currentLevel.bn[selected]=lowestAvailable;
					}
					else{
						int highestAvailable = ChallengeController.currentLevel.bn[selected];
						
						boolean isOk = false;
						while(!isOk){
							isOk=true;
							for(int i=0;i<ChallengeController.currentLevel.n;i++){
								if((highestAvailable+15)%16==ChallengeController.currentLevel.bn[i]){
									isOk = false;
								}
							}
							highestAvailable=(highestAvailable+15)%16;
						}
						ChallengeController.currentLevel.bn[selected]=highestAvailable;
					}
					
				}
			}
		}
		else{
			// For negative slots, sn cycles through 0-3 when tt is 0 and through 0-8 otherwise;
			// adding 3 or 8 steps down with wrap, so 0 becomes 3 or 8.
			if(ChallengeController.currentWorld.tt==0){
				if(isUp)
					ChallengeController.currentLevel.sn[selected+3] = (ChallengeController.currentLevel.sn[selected+3]+1)%4;
				else
					ChallengeController.currentLevel.sn[selected+3] = (ChallengeController.currentLevel.sn[selected+3]+3)%4;
			}
			else{
				if(isUp)
					ChallengeController.currentLevel.sn[selected+3] = (ChallengeController.currentLevel.sn[selected+3]+1)%9;
				else
					ChallengeController.currentLevel.sn[selected+3] = (ChallengeController.currentLevel.sn[selected+3]+8)%9;
			}
		}
		ChallengeController.loadLevel(false);
		SaveManager.persist();
	}
	
	public static void pressArrow(int direction, boolean isCoarse, boolean isFine){
		// The step is 0.005, 0.04 when coarse, 0.000625 when fine, and 0.005 again when both flags
		// are set.
		double distance = 0.005;
		if(isCoarse)
			distance *= 8.0;
		if(isFine)
			distance /= 8.0;
		if(selected>=0){
			// Directions 0 and 1 move along x and 2 and 3 along y; any other value moves nothing
			// but still reloads and saves.
			switch(direction){
				case(0):ChallengeController.currentLevel.bx[selected]+=distance;	break;
				case(1):ChallengeController.currentLevel.bx[selected]-=distance;	break;
				case(2):ChallengeController.currentLevel.by[selected]+=distance;	break;
				case(3):ChallengeController.currentLevel.by[selected]-=distance;	break;
			}
		}
		else{
			switch(direction){
				case(0):ChallengeController.currentLevel.sx[selected+3]+=distance;	break;
				case(1):ChallengeController.currentLevel.sx[selected+3]-=distance;	break;
				case(2):ChallengeController.currentLevel.sy[selected+3]+=distance;	break;
				case(3):ChallengeController.currentLevel.sy[selected+3]-=distance;	break;
			}
		}
		
		ChallengeController.loadLevel(false);
		SaveManager.persist();
	}
	
	public static void pressV(){
		// Writes each entry's current table position back into bx and by, using bn[i] to find the
		// ball.
		for(int i=0;i<ChallengeController.currentLevel.n;i++){
			// Stores live positions divided by the half play size, so a ball at halfLength
			// saves as 1.0. bn[i] is used as the physics ball index.
			ChallengeController.currentLevel.bx[i] = ChallengeController.tableState.balls[ChallengeController.currentLevel.bn[i]].current.position.x/TableGeometry.halfLength;
			ChallengeController.currentLevel.by[i] = ChallengeController.tableState.balls[ChallengeController.currentLevel.bn[i]].current.position.y/TableGeometry.halfWidth;
			
		}
		ChallengeController.loadLevel(false);
		SaveManager.persist();
	}
	
	public static void pressPeriod(boolean isUp){
		// This handler puts no upper bound on s but never lowers it below 1.
		if(isUp)
			ChallengeController.currentLevel.s++;
		else{
			if(ChallengeController.currentLevel.s>1)
				ChallengeController.currentLevel.s--;
		}
		// Updates the HUD before reloading, which the other handlers do not do.
		Hud.refreshAll(false, false, true);
		ChallengeController.loadLevel(false);
		SaveManager.persist();
	}
}
