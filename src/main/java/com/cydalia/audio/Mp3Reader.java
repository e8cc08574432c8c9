/*
 * Decodes the whole file once in setFile, frame by frame, and keeps two results: a mono sample
 * store that getSamples hands out in order, and a table of frame byte offsets. channels,
 * sampleRate and formatName are taken from every decoded frame, so they end up describing the last
 * one. Subclasses fill the same store through addSample, and getSamples keeps its own read cursor,
 * so samples can only be read after setFile has filled them.
 */
package com.cydalia.audio;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads MPEG audio (.mp3) with the JLayer decoder. The decoded sound is kept as one mono channel
 * for getSamples, and the seek table holds the byte offset of every frame, so a part of the file
 * is cut by copying whole frames. Mp2Reader and Mp1Reader reuse it for the other
 * layers, and WavReader fills the same store from a WAV file.
 */
public class Mp3Reader extends AudioReader implements ReaderFactory {
    protected int channels;
    protected int sampleRate;
    /**
     * Stays 16 for MPEG, since the decoder yields 16-bit samples; WavReader overwrites it from the
     * fmt chunk.
     */
    protected int bitsPerSample = 16;
    protected int durationMs;
    protected String formatName;
    /**
     * Null until setFile completes; a decoder error leaves it as it was.
     */
    protected int seekTable[];
    /**
     * Length is capacity; only the first sampleTotal entries hold sound.
     */
    protected short samples[] = new short[0];
    protected int sampleTotal;
    /**
     * Read cursor of getSamples; only getSamples advances it and nothing here rewinds it, so each
     * sample is handed out once.
     */
    private int nextSample;

    public static ReaderFactory getFactory(){
        return new Mp3Reader();
    }

    @Override
    public AudioReader createReader(){
        return new Mp3Reader();
    }

    @Override
    public String[] getExtensions(){
        return new String[]{"mp3"};
    }

    @Override
    public int getChannels(){
        return channels;
    }

    @Override
    public int getSampleRate(){
        return sampleRate;
    }

    /**
     * One entry a frame, its byte offset in the file, and a last entry where the last frame ends.
     */
    @Override
    public int[] getSeekTable(){
        return seekTable;
    }

    @Override
    public int getBitsPerSample(){
        return bitsPerSample;
    }

    @Override
    public int getDurationMs(){
        return durationMs;
    }

    @Override
    public String getFormatName(){
        return formatName;
    }

    /**
     * Reads the next sampleCount samples and returns the largest magnitude among them, or -1 once
     * every sample has been read.
     */
    @Override
    public int getSamples(int sampleCount){
        if(nextSample >= sampleTotal) return -1;
        // Example: sampleTotal 10000, nextSample 9000 and sampleCount 2048 give end 10000, so this
        // call scans the last 1000 samples and the next one returns -1.
        int end = Math.min(sampleTotal, nextSample + sampleCount);
        int peak = 0;
        for(; nextSample < end; nextSample++){
            // Math.abs works on the int promotion of the short, so -32768 gives 32768 instead of
            // staying negative.
            peak = Math.max(peak, Math.abs(samples[nextSample]));
        }
        return peak;
    }

    // Keeps one sample of every channel's mix.
    protected void addSample(int value){
        // Capacity doubles, starting at 4096: 0, 4096, 8192 and so on.
        if(sampleTotal == samples.length){
            short grown[] = new short[Math.max(4096, samples.length * 2)];
            System.arraycopy(samples, 0, grown, 0, sampleTotal);
            samples = grown;
        }
        // Callers pass averages of 16-bit values, which stay in the short range, so the cast keeps
        // them exact.
        samples[sampleTotal++] = (short) value;
    }

    /**
     * Decodes every frame. The read stops early when the progress listener answers false.
     */
    @Override
    public void setFile(File file) throws IOException{
        super.setFile(file);
        Bitstream bitstream = new Bitstream(new BufferedInputStream(new FileInputStream(file)));
        Decoder decoder = new Decoder();
        ArrayList <Integer> offsets = new ArrayList <Integer> ();
        // The table starts where Bitstream places the first header, so bytes in front of it belong
        // to no frame.
        int offset = bitstream.header_pos();
        try{
            Header header;
            while((header = bitstream.readFrame()) != null){
                // Each frame's start is recorded before offset moves past it; a framesize of 413
                // moves offset on by 417.
                offsets.add(offset);
                // framesize leaves out the four header bytes
                offset += header.framesize + 4;
                SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                // Overwritten every frame, so a file whose frames differ keeps the values of the
                // last one decoded.
                channels = output.getChannelCount();
                sampleRate = output.getSampleFrequency();
                // layer() gives 1, 2 or 3, so layer III becomes "MP3".
                formatName = "MP" + header.layer();
                short buffer[] = output.getBuffer();
                // Example: a 26.12 ms frame at 44100 Hz adds Math.round(1151.9) = 1152 zeros,
                // keeping the sample count in step with the frames.
                if(output.getBufferLength() == 0){
                    // a frame whose data starts in frames cut away decodes to nothing: it plays as silence
                    for(int i = Math.round(header.ms_per_frame() * sampleRate / 1000); i > 0; i--) addSample(0);
                }
                // Interleaved samples are averaged per group of channels: a stereo pair 1000 and
                // -200 becomes 400, and a leftover partial group is dropped.
                for(int i = 0; i + channels <= output.getBufferLength(); i += channels){
                    int sum = 0;
                    for(int c = 0; c < channels; c++) sum += buffer[i + c];
                    addSample(sum / channels);
                }
                // Releases the current frame so the next readFrame starts on the following one.
                bitstream.closeFrame();
                // Progress is the share of bytes passed, e.g. offset 500000 of a 2000000-byte file
                // gives 0.25; a false answer leaves offset after the last decoded frame.
                if(progressListener != null && !progressListener.onProgress((double) offset / file.length())) break;
            }
        } catch(JavaLayerException e){
            // A decoder error leaves the method before the seek table and duration are set.
            throw new IOException(e);
        } finally{
            try{
                bitstream.close();
            } catch(JavaLayerException e){
                // A failed close is only printed, so it cannot replace the result or an exception
                // of the try.
                e.printStackTrace();
            }
        }
        // The closing entry marks where the last frame ends, so frame i spans seekTable[i] up to
        // seekTable[i + 1].
        offsets.add(offset);
        seekTable = new int[offsets.size()];
        for(int i = 0; i < seekTable.length; i++) seekTable[i] = offsets.get(i);
        // Example: 441000 samples at 44100 Hz give 10000 ms; the long product avoids overflow, and
        // a rate of 0 (no frame decoded) gives 0.
        durationMs = sampleRate == 0 ? 0 : (int) (sampleTotal * 1000L / sampleRate);
    }
}
