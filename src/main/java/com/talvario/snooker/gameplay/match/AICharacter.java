/*
 * Holds one computer opponent's shot-making parameters, which the constructor fills in from a
 * difficulty of 0 to 3. Each higher level keeps or raises the top cue speed, the spin limit and
 * angleJudgementFactor, and keeps or lowers every error value. Both dispositions stay at 0.5 and
 * 0.25 at all four levels. Any other difficulty leaves every number at 0 and both variation arrays
 * null. paceVariation and spinVariation are paired by index, and each holds potVariations entries.
 */
package com.talvario.snooker.gameplay.match;

import com.talvario.maths.Vector3;

public class AICharacter {

	public int difficulty;
	
	public double topCueSpeed;
	public double mostSpin;
	public double angleJudgmentError;//Radians
	
	public double angleJudgementFactor;
	
	public double angleError;//Radians
	public double cueSpeedError;
	public double spinError;
	
	public double plantDisposition;
	public double cushionDisposition;

	//Number of pace/spin variations tried for each pot
	public int potVariations;
	/**
	 * Entry k pairs with spinVariation[k] to form one tried variation.
	 */
	public double[] paceVariation;
	
	public Vector3[] spinVariation;
	
	public AICharacter(int difficulty){
		this.difficulty=difficulty;
		
		// Each case sets every field, and cases 2 and 3 differ only in angleJudgmentError,
		// angleError and spinError, which is 0.0 at level 3.
		switch(difficulty){
			case(0):
				this.topCueSpeed=8.0;
				this.mostSpin=0.3;
				this.angleJudgmentError=0.1308996938995747;
				
				this.angleJudgementFactor=0.25;
				
				this.angleError=0.008377580409572781;
				this.cueSpeedError=0.2;
				this.spinError=0.04;
				
				this.plantDisposition = 0.5;
				this.cushionDisposition = 0.25;
				
				// Level 0 tries two paces, both paired with a no-argument Vector3 spin.
				this.potVariations=2;
				this.paceVariation = new double[potVariations];
				this.paceVariation[0]=1.5;
				this.paceVariation[1]=2.0;
				
				
				this.spinVariation = new Vector3[potVariations];
				this.spinVariation[0]=new Vector3();
				this.spinVariation[1]=new Vector3();
			break;
			
			case(1):
				this.topCueSpeed=9.0;
				this.mostSpin=0.6;
				this.angleJudgmentError=0.06544984694978735;
				
				this.angleJudgementFactor=0.33;
				
				this.angleError=0.0031415926535897933;
				this.cueSpeedError=0.1;
				this.spinError=0.03;
				
				this.plantDisposition = 0.5;
				this.cushionDisposition = 0.25;
				
				// Level 1 adds a third variation with pace -4.0 and a spin y component of -0.5.
				this.potVariations=3;
				this.paceVariation = new double[potVariations];
				this.paceVariation[0]=1.5;
				this.paceVariation[1]=2.0;
				this.paceVariation[2]=-4.0;
				
				this.spinVariation = new Vector3[potVariations];
				this.spinVariation[0]=new Vector3();
				this.spinVariation[1]=new Vector3();
				this.spinVariation[2]=new Vector3(0.0,-0.5,0.0);
			break;
			
			case(2):
				this.topCueSpeed=10.0;
				this.mostSpin=0.8;
				this.angleJudgmentError=0.04908738521234052;
				
				this.angleJudgementFactor=0.5;
				
				this.angleError=0.0015707963267948967;
				this.cueSpeedError=0.05;
				this.spinError=0.02;
				
				this.plantDisposition = 0.5;
				this.cushionDisposition = 0.25;
				
				// Levels 2 and 3 try five variations: three paces between 1.2 and 1.8, and two at
				// -4.0 that differ only in the sign of spin y.
				this.potVariations=5;
				this.paceVariation = new double[potVariations];
				this.paceVariation[0]=1.5;
				this.paceVariation[1]=1.2;
				this.paceVariation[2]=1.8;
				this.paceVariation[3]=-4.0;
				this.paceVariation[4]=-4.0;
				
				this.spinVariation = new Vector3[potVariations];
				this.spinVariation[0]=new Vector3();
				this.spinVariation[1]=new Vector3();
				this.spinVariation[2]=new Vector3();
				this.spinVariation[3]=new Vector3(0.0,-0.5,0.0);
				this.spinVariation[4]=new Vector3(0.0,0.5,0.0);
			break;
			
			case(3):
				this.topCueSpeed=10.0;
				this.mostSpin=0.8;
				this.angleJudgmentError=0.032724923474893676;
				
				this.angleJudgementFactor=0.5;
				
				this.angleError=0.0010471975511965976;
				this.cueSpeedError=0.05;
				this.spinError=0.0;
				
				this.plantDisposition = 0.5;
				this.cushionDisposition = 0.25;
				
				this.potVariations=5;
				this.paceVariation = new double[potVariations];
				this.paceVariation[0]=1.5;
				this.paceVariation[1]=1.2;
				this.paceVariation[2]=1.8;
				this.paceVariation[3]=-4.0;
				this.paceVariation[4]=-4.0;
				
				this.spinVariation = new Vector3[potVariations];
				this.spinVariation[0]=new Vector3();
				this.spinVariation[1]=new Vector3();
				this.spinVariation[2]=new Vector3();
				this.spinVariation[3]=new Vector3(0.0,-0.5,0.0);
				this.spinVariation[4]=new Vector3(0.0,0.5,0.0);
			break;
		}
	}

}
