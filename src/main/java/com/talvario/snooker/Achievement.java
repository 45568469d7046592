package com.talvario.snooker;

public class Achievement {
	public String name;
	public String description;
	public String reward;
	/**
	 * Progress count at which JsonData.completeAchievement marks this achievement done.
	 */
	public int needed;
	public boolean justAchieved;
	public Achievement(String na,String de,String re,int ne) {
		name=na;
		description=de;
		reward=re;
		needed=ne;
	}
}
