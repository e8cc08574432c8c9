/*
 * Serves as its own factory: getFactory and createReader each hand out a fresh Mp1Reader, and
 * getExtensions offers only mp1, while decoding, seek table and sample store all stay in
 * Mp3Reader.
 */
package com.cydalia.audio;

/**
 * Reads MPEG audio layer I (.mp1) through Mp3Reader's decoder.
 */
public class Mp1Reader extends Mp3Reader{
    public static ReaderFactory getFactory(){
        return new Mp1Reader();
    }

    @Override
    public AudioReader createReader(){
        return new Mp1Reader();
    }

    @Override
    public String[] getExtensions(){
        return new String[]{"mp1"};
    }
}
