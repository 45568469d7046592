/*
 * Declares a per-world save type that has no fields or methods.
 */
package com.talvario.snooker.gameplay.challenge;

public class ChallengeWorldSaveData {
}
