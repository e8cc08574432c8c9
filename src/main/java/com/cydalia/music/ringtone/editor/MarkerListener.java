package com.cydalia.music.ringtone.editor;

/**
 * The interface for listeners that will be called when the user interacts
 * with the marker.
 */
public interface MarkerListener {

    /**
     * Called when the finger is lifted off a marker.
     */
    void onMarkerTouchEnd(MarkerView marker);

    /**
     * Called when a marker is moved (each time its value changes).
     */
    void onMarkerMoved(MarkerView marker, float pos);

    /**
     * Called when a marker gains the focus.
     */
    void onMarkerFocus(MarkerView marker);
    
    /**
     * Called when a finger touches a marker, with the touch's x on the screen.
     */
    void onMarkerTouchStart(float x);
    
    /**
     * Called when the left key moves a marker by the given offset.
     */
    void onMarkerLeft(MarkerView marker, int offset);
    
    /**
     * Called when the right key moves a marker by the given offset.
     */
    void onMarkerRight(MarkerView marker, int offset);
    
    /**
     * Called when playback should stop.
     */
    void onPlayStop();
}
