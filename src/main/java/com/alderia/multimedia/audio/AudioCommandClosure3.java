package com.alderia.multimedia.audio;

class AudioCommandClosure3 implements AudioListener
{
	/** For AudioListener usage. Prints the progress percentage. */
	public void processProgress(int iPercentage) {
		System.out.println("iPercentage:" + iPercentage + "%");
	}

}
