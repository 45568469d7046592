package com.talvario.snooker;

/**
 * One line of the statistics page. Ratio lines show successes against failures; the others show
 * the successes alone.
 */
public class StatEntry {

	public enum StatPeriod { TOTAL }

	public String key;
	public String name;
	public boolean showsRatio;
	public int successes;
	public int failures;

	public StatEntry(String key, String name, boolean showsRatio) {
		this.key = key;
		this.name = name;
		this.showsRatio = showsRatio;
	}

	public int getSuccesses(StatPeriod period) {
		return successes;
	}

	public int getFailures(StatPeriod period) {
		return failures;
	}
}
