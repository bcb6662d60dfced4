/*
 * Holds the static sound pool and sound ids, and plays the positive or negative effect only when
 * effects are enabled.
 */
package com.velmeto.UIGame;

import android.media.SoundPool;

/**
 * 音乐和音效管理类
 */
public final class SoundManager {
	/**
	 * Static reference that other screens use to start and stop the music.
	 */
	public static MainActivity mainActivity;
	static SoundPool soundPool;
	static int backgroundId, foregroundId, positiveSoundId, negativeSoundId;

	public static void playPositive() {
		if (GameConfig.effectEnabled == 1) {
			// Plays at full volume on both channels, with no loop and at normal rate.
			soundPool.play(SoundManager.positiveSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
		}
	}

	public static void playNegative() {
		if (GameConfig.effectEnabled == 1) {
			soundPool.play(SoundManager.negativeSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
		}
	}
}
