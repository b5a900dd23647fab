/*
 * Callback receiving encoding progress: percent done, minutes remaining, estimated megabytes.
 */
package com.alderia.multimedia.vedio;

public interface VedioListener {
    public void processProgress(int iPercentage, int iEstimatedTime, int iEstimatedSize);

}
