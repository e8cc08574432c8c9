/*
 * Base audio reader plus a registry that picks a reader by file extension. The static block asks
 * each factory for its extensions and fills both a list and an extension-to-factory map. open
 * splits the lowercased file name on dots and looks up the last part. It creates a reader from the
 * matching factory, attaches the progress listener and passes the reader the file. The base
 * accessors return 0, null, "Unknown" or -1.
 */
package com.cydalia.audio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class AudioReader{
    /**
     * Registration order matters: a later factory that claims an extension already taken replaces
     * the earlier one in factoriesByExtension, while supportedExtensions keeps both entries.
     */
    static ReaderFactory readerFactories[];
            
    static ArrayList <String> supportedExtensions = new ArrayList <String> ();
    static HashMap <String, ReaderFactory> factoriesByExtension = new HashMap<String, ReaderFactory>();
    
    protected ProgressListener progressListener = null;
    protected File file = null;
    
    protected AudioReader(){}
    
    public int getChannels(){
        return 0;
    }
    public int getSampleRate(){
        return 0;
    }
    
    public int[] getSeekTable(){
        return null;
    }
    
    public int getBitsPerSample(){
        return 0;
    }
    
    public int getDurationMs(){
        return 0;        
    }
    
    public String getFormatName(){
        return "Unknown";
    }
    
    static{
        // Runs once when the class loads, so both collections are filled before open can be
        // called.
        readerFactories = new ReaderFactory[]{
                Mp3Reader.getFactory(),
                Mp2Reader.getFactory(),
                Mp1Reader.getFactory(),
                new WavReaderFactory()                
        };         
        
        for(ReaderFactory readerFactory: readerFactories){
            for(String extension: readerFactory.getExtensions()){
                supportedExtensions.add(extension);
                factoriesByExtension.put(extension, readerFactory);                
            }            
        }
    }   


    /**
     * Returns null when the name has no extension or no factory claims it. Example:
     * "Song.Final.MP3" splits into song, final and mp3, and "mp3" is looked up. "song." splits
     * into just song because split drops trailing empty strings, so open returns null.
     */
    public static AudioReader open(String fileName, ProgressListener progressListener) throws FileNotFoundException, IOException{
        File inputFile = new File(fileName);
        
        if(!inputFile.exists()) throw new FileNotFoundException(fileName);
        
        String baseName = inputFile.getName().toLowerCase();
                        
        String[] nameParts = baseName.split("\\.");
        
        if(nameParts.length < 2) return null;
        
        String extension = nameParts[nameParts.length-1];
        
       ReaderFactory readerFactory = factoriesByExtension.get(extension);
       AudioReader returnValue = null;
       
       if (readerFactory == null) return null;
       
       returnValue = readerFactory.createReader();
       // The listener is assigned before setFile, so it is already in place while setFile runs.
       returnValue.progressListener = progressListener;                 
       
       returnValue.setFile(inputFile);       
       
       return returnValue;
    }
    
    public void setFile(File file ) throws IOException{
        this.file = file;
    }
    
    public void prepare (File file ,int sampleRate ,int channels) throws IOException{
        
    }
    public int getSamples(int sampleCount){
        return -1;
    }

    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
}
