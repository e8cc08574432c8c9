package com.cydalia.music.ringtone.editor;

/**
 * The interface for listeners that will be called when the user interacts
 * with the marker.
 */
public interface MarkerListener {

    /**
     * Called when a marker starts being dragged.
     */
    void onMarkerSelected(MarkerView marker);

    /**
     * Called when a marker is moved (each time its value changes).
     */
    void onMarkerMoved(MarkerView marker, float pos);

    /**
     * Called when the marker is released after having been dragged.
     */
    void onMarkerReleased(MarkerView marker);
    
    /**
     * Called when the waveform is scaled
     */
    void onScaleChanged(float scaleRatio);
    
    /**
     * Jump the music to marker's position.
     */
    void onMarkerSeek(MarkerView marker, int offset);
    
    /**
     * Called to adjust a marker's time by the given offset.
     */
    void onMarkerAdjust(MarkerView marker, int offset);
    
    /**
     * Called when playback should stop.
     */
    void onPlayStop();
}
