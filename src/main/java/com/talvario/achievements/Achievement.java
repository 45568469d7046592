package com.talvario.achievements;

public class Achievement {
	public String key;
	public String serviceId;
	public String name;
	public String description;
	/**
	 * Progress count at which SaveManager marks this achievement unlocked.
	 */
	public int target;
	public boolean newlyUnlocked;
	public Achievement(String ke,String se,String na,String de,int ta) {
		key=ke;
		serviceId=se;
		name=na;
		description=de;
		target=ta;
	}
}
