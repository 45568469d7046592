/*
 * Serializable challenge world: its levels plus the table settings ChallengeController.loadWorld
 * passes to the geometry.
 */
package com.talvario.snooker.gameplay.challenge;

import java.io.Serializable;

public class ChallengeWorldData implements Serializable {
    public ChallengeLevelData[] levels;
    // table settings handed to TableGeometry.configureTable
    public int tc;
    public int ts;
    public int tt;
}
