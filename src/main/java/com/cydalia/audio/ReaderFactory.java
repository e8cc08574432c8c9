/*
 * Factory contract pairing the extensions it handles with creation of a matching AudioReader.
 */
package com.cydalia.audio;

public interface ReaderFactory{    
    AudioReader createReader();
    String []getExtensions();
}
