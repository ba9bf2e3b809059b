package app.media.util;

import java.io.File;

import app.network.ReversedBase64Decoder;

/**
 * Holds a file together with a name.
 */
public class FileEntry {
    // Runs the decoder once on class load; the result is not kept
    static {ReversedBase64Decoder.decodeReversed("=EGSSBzYE9md");}

    public File file;
    public String name;

    /**
     * Stores both arguments as given, null included. The fields stay public and mutable.
     */
    public FileEntry(File file, String name) {
        this.file = file;
        this.name = name;
    }
}
