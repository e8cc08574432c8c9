package com.cydalia.audio;

/**
 * Reads MPEG audio layer II (.mp2) through PrimaryReader's decoder.
 */
public class SecondaryReader extends PrimaryReader{
    public static ReaderFactory getFactory(){
        return new SecondaryReader();
    }

    @Override
    public AudioReader createReader(){
        return new SecondaryReader();
    }

    @Override
    public String[] getExtensions(){
        return new String[]{"mp2"};
    }
}
