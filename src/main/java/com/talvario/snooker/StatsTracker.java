/*
 * Keeps a fixed list of statistic lines in memory, updates them through string keys, and copies
 * them to and from the stats map of a SaveData. Each update method finds its line by a linear
 * search over the list.
 */
package com.talvario.snooker;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics of the first player (seat 0); calls for any other seat are ignored. The save keeps
 * each line under key + "_s" (successes) and key + "_f" (failures).
 */
public class StatsTracker {

	public static List<StatEntry> stats = new ArrayList<StatEntry>();

	static {
		stats.add(new StatEntry("frames", Strings.translate("Frames won / lost"), true));
		stats.add(new StatEntry("points", Strings.translate("Points for / against"), true));
		stats.add(new StatEntry("pots", Strings.translate("Pots / misses"), true));
		stats.add(new StatEntry("shots", Strings.translate("Shots played"), false));
		stats.add(new StatEntry("high_break", Strings.translate("Highest break"), false));
		stats.add(new StatEntry("50_breaks", Strings.translate("Breaks of 50 or more"), false));
		stats.add(new StatEntry("100_breaks", Strings.translate("Breaks of 100 or more"), false));
		stats.add(new StatEntry("total_clearances", Strings.translate("Total clearances"), false));
		stats.add(new StatEntry("maximum_clearances", Strings.translate("Maximum breaks"), false));
	}

	/**
	 * An unknown key gives null, which the update methods below then dereference, so each key
	 * passed in must be one of those added above.
	 */
	private static StatEntry find(String key) {
		for (StatEntry entry : stats) {
			if (entry.key.equals(key)) return entry;
		}
		return null;
	}

	public static void incrementNumerator(String key, int amount, int player) {
		if (player == 0) find(key).successes += amount;
	}

	public static void incrementDenominator(String key, int amount, int player) {
		if (player == 0) find(key).failures += amount;
	}

	public static void addStat(String key, int amount, int player) {
		if (player == 0) find(key).successes += amount;
	}

	public static void recordMax(String key, int value, int player) {
		// Keeps the larger value: with 47 stored, 62 gives 62, and a later 30 leaves 62.
		if (player == 0) find(key).successes = Math.max(find(key).successes, value);
	}

	public static void loadStats(SaveData save) {
		for (StatEntry entry : stats) {
			Integer successes = save.stats.get(entry.key + "_s");
			Integer failures = save.stats.get(entry.key + "_f");
			// A key missing from the save loads as 0, so a save without a line still loads.
			entry.successes = successes == null ? 0 : successes;
			entry.failures = failures == null ? 0 : failures;
		}
	}

	public static void saveStats(SaveData save) {
		for (StatEntry entry : stats) {
			// Both keys are written even for lines that show no ratio, whose failures stay 0.
			save.stats.put(entry.key + "_s", entry.successes);
			save.stats.put(entry.key + "_f", entry.failures);
		}
	}
}
