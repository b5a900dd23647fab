package com.alderia.multimedia.audio;

final class AudioCommandClosure3 implements AudioListener
{
	public void processProgress(int percentage)
	{
		System.out.println("iPercentage:".concat(Integer.toString(percentage)).concat("%"));
	}
}
