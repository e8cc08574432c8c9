package com.cydalia.audio;

/**
 * Reads MPEG audio layer I (.mp1) through PrimaryReader's decoder.
 */
public class TertiaryReader extends PrimaryReader{
    public static ReaderFactory getFactory(){
        return new TertiaryReader();
    }

    @Override
    public AudioReader createReader(){
        return new TertiaryReader();
    }

    @Override
    public String[] getExtensions(){
        return new String[]{"mp1"};
    }
}
