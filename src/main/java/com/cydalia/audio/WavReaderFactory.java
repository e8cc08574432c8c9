/*
 * Claims the "wav" extension and creates a new WavReader on each call; AudioReader's static table
 * holds one instance.
 */
package com.cydalia.audio;

final class WavReaderFactory implements ReaderFactory{
    @Override
    public final String[] getExtensions(){
        return new String[]{"wav"};
    }
    
    @Override
    public final AudioReader createReader(){        
        return new WavReader();         
    }    
}
