package com.lorberel.nigouwohui.location;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LocationLogWriter {
    private static LocationLogWriter instance = null;

    private File logFile = null;
    private FileWriter writer;

    /**
     * Resolved once per instance from the external storage root at creation time.
     */
    private final String logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/loc.log";

    private String lastLog = null;

    public static LocationLogWriter getInstance() {
        if (instance == null) {
            instance = new LocationLogWriter();
        }
        return instance;
    }

    public void open() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            logFile = new File(logPath);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            // false truncates the file on each open instead of appending. On IOException the error
            // is only printed and writer keeps its previous, already closed value.
            writer = new FileWriter(logFile, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
