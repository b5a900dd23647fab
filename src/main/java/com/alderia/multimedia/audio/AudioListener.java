/*
 * Callback for rip progress, receiving whole-number percentages from cdda2wav's stderr.
 */
package com.alderia.multimedia.audio;

public interface AudioListener
{
	void processProgress(int percentage);
}
