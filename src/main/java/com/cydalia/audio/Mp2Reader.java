/*
 * Serves as its own factory: getFactory and createReader each hand out a fresh Mp2Reader, and
 * getExtensions offers only mp2, while decoding, seek table and sample store all stay in
 * Mp3Reader.
 */
package com.cydalia.audio;

/**
 * Reads MPEG audio layer II (.mp2) through Mp3Reader's decoder.
 */
public class Mp2Reader extends Mp3Reader{
    public static ReaderFactory getFactory(){
        return new Mp2Reader();
    }

    @Override
    public AudioReader createReader(){
        return new Mp2Reader();
    }

    @Override
    public String[] getExtensions(){
        return new String[]{"mp2"};
    }
}
