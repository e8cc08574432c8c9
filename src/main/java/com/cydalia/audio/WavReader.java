/*
 * Parses the RIFF chunk list in memory, takes the format from the fmt chunk and mixes the data
 * chunk down into Mp3Reader's mono store, so getSamples works as for MPEG. Its seek table entries
 * are byte offsets inside the data chunk, and prepare writes a matching 44-byte header in front of
 * raw PCM, which turns a cut part back into a WAV file.
 */
package com.cydalia.audio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads PCM WAV files of 8 or 16 bits a sample. The seek table steps through the data chunk in
 * blocks of 1024 sample frames.
 */
public class WavReader extends Mp3Reader{
    /**
     * Sample frames per seek table entry; progress is also reported once per this many frames.
     */
    private static final int BLOCK_FRAMES = 1024;

    @Override
    public String getFormatName(){
        return "WAV";
    }

    @Override
    public void setFile(File file) throws IOException{
        // Sets file itself, since super.setFile would run the MPEG decoder over the WAV data.
        this.file = file;
        // The whole file goes into one array, so its length has to fit an int.
        byte data[] = new byte[(int) file.length()];
        FileInputStream input = new FileInputStream(file);
        try{
            int read = 0;
            while(read < data.length) read += input.read(data, read, data.length - read);
        } finally{
            input.close();
        }
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // The 12-byte RIFF header holds "RIFF", a size and "WAVE"; chunks follow from offset 12.
        if(data.length < 12 || !new String(data, 0, 4, "US-ASCII").equals("RIFF")
                || !new String(data, 8, 4, "US-ASCII").equals("WAVE")){
            throw new IOException("Not a WAV file: " + file);
        }
        int position = 12;
        int blockAlign = 0;
        // Each chunk has an 8-byte header, four ASCII id bytes and a little-endian size, with its
        // body at position + 8.
        while(position + 8 <= data.length){
            String chunk = new String(data, position, 4, "US-ASCII");
            int size = buffer.getInt(position + 4);
            int start = position + 8;
            if(chunk.equals("fmt ")){
                // Format code 1 is uncompressed PCM; the fields below sit at fixed offsets in the
                // fmt body.
                if(buffer.getShort(start) != 1) throw new IOException("Not PCM: " + file);
                channels = buffer.getShort(start + 2);
                sampleRate = buffer.getInt(start + 4);
                blockAlign = buffer.getShort(start + 12);
                bitsPerSample = buffer.getShort(start + 14);
            } else if(chunk.equals("data")){
                // The fmt chunk has to come first, as readData splits the data by the blockAlign
                // found there; a size past the end of the file is cut to the bytes present, and
                // chunks after data are never read.
                readData(buffer, start, Math.min(size, data.length - start), blockAlign);
                return;
            }
            // chunks are padded to an even size
            position = start + size + (size & 1);
        }
        // Reached when the chunks run out without a data chunk.
        throw new IOException("No sound in " + file);
    }

    private void readData(ByteBuffer buffer, int start, int size, int blockAlign){
        // Example: 10000 bytes with blockAlign 4 give 2500 frames, 3 blocks and the table start,
        // start + 4096, start + 8192, start + 10000.
        int frames = size / blockAlign;
        int blocks = (frames + BLOCK_FRAMES - 1) / BLOCK_FRAMES;
        seekTable = new int[blocks + 1];
        for(int i = 0; i < blocks; i++) seekTable[i] = start + i * BLOCK_FRAMES * blockAlign;
        // The closing entry is the end of the last whole frame, so a trailing partial frame is
        // left out.
        seekTable[blocks] = start + frames * blockAlign;
        int bytes = bitsPerSample / 8;
        for(int f = 0; f < frames; f++){
            int sum = 0;
            for(int c = 0; c < channels; c++){
                // A frame stores its channels one after another, each bytes wide.
                int at = start + f * blockAlign + c * bytes;
                // 8-bit samples are unsigned; both widths end up on the 16-bit scale
                sum += bytes == 1 ? ((buffer.get(at) & 0xff) - 128) << 8 : buffer.getShort(at);
            }
            // Averaged as in Mp3Reader; an 8-bit byte of 200 first becomes 72 << 8 = 18432.
            addSample(sum / channels);
            // Progress goes out at frames 0, 1024, 2048 and so on; a false answer stops filling
            // samples, while the seek table already covers the whole chunk.
            if(progressListener != null && f % BLOCK_FRAMES == 0
                    && !progressListener.onProgress((double) f / frames)) break;
        }
        // Counts every frame of the chunk: 441000 frames at 44100 Hz give 10000 ms.
        durationMs = (int) (frames * 1000L / sampleRate);
    }

    /**
     * Puts a WAV header for the given rate and channels in front of the PCM data that file holds,
     * so a part cut with the seek table plays as a WAV file.
     */
    @Override
    public void prepare(File file, int sampleRate, int channels) throws IOException{
        RandomAccessFile output = new RandomAccessFile(file, "rw");
        try{
            // Read before the header goes in, so size is the PCM byte count written into the
            // header.
            int size = (int) output.length();
            byte pcm[] = new byte[size];
            output.readFully(pcm);
            int blockAlign = channels * bitsPerSample / 8;
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            // The RIFF size counts everything after its first 8 bytes: 36 more header bytes plus
            // the PCM.
            header.put("RIFF".getBytes("US-ASCII")).putInt(36 + size).put("WAVE".getBytes("US-ASCII"));
            header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) channels);
            // Byte rate is rate times block align: 44100 Hz stereo at 16 bits gives blockAlign 4
            // and 176400 bytes a second; bitsPerSample is this reader's own, not a parameter.
            header.putInt(sampleRate).putInt(sampleRate * blockAlign).putShort((short) blockAlign);
            header.putShort((short) bitsPerSample).put("data".getBytes("US-ASCII")).putInt(size);
            // Writing the header at 0 and then the whole PCM moves the data 44 bytes further in.
            output.seek(0);
            output.write(header.array());
            output.write(pcm);
        } finally{
            output.close();
        }
    }
}
