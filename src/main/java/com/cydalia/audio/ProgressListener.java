/*
 * Callback that receives a progress value as a double and answers with a boolean.
 */
package com.cydalia.audio;

public interface ProgressListener{
    boolean onProgress(double progress);
}
