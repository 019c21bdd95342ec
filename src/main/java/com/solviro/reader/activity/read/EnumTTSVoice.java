/*
 * Lists the text-to-speech voices. Each voice pairs the numeric id stored under config_tts_voice
 * with a label and separate voice id strings for online and offline synthesis.
 */
package com.solviro.reader.activity.read;

import java.util.ArrayList;
import java.util.List;

public enum EnumTTSVoice {
	
	VOICE_0(0, "普通女声", "0", "5"),
	VOICE_1(1, "普通男声", "1", "2"),
	VOICE_2(2, "特别男声", "2", "6"),
	VOICE_3(3, "情感男声", "3", "6"),
	VOICE_4(4, "可爱女声", "4", "13");
	
	private int voiceIndex;
	private String displayName;
	private String onlineVoiceId;
	private String offlineVoiceId;
	/**
	 * The static block fills this list once with every constant in declaration order.
	 * getOnlineVoice returns this same list instance.
	 */
	private static List<EnumTTSVoice> onlineVoices = new ArrayList<>();
	
	static {
		for(EnumTTSVoice voice : EnumTTSVoice.values()) {
			onlineVoices.add(voice);
		}
	}
	
	EnumTTSVoice(int voiceIndex, String displayName, String onlineVoiceId, String offlineVoiceId) {
		this.voiceIndex = voiceIndex;
		this.displayName = displayName;
		this.onlineVoiceId = onlineVoiceId;
		this.offlineVoiceId = offlineVoiceId;
	}

	public int getId() {
		return voiceIndex;
	}

	public String getName() {
		return displayName;
	}
	
	public String getVoiceId() {
		return onlineVoiceId;
	}

	public String getVoiceIdOffLine() {
		return offlineVoiceId;
	}
	
	public static List<EnumTTSVoice> getOnlineVoice() {
		return onlineVoices;
	}
	
	/**
	 * This is a linear search by id. An unknown id, such as 9, returns VOICE_0.
	 */
	public static EnumTTSVoice getEnum(int index) {
		EnumTTSVoice selected = EnumTTSVoice.VOICE_0;
		for (EnumTTSVoice voice : EnumTTSVoice.values()) {
			if (voice.getId() == index) {
				selected = voice;
				break;
			}
		}
		return selected;
	}
}
