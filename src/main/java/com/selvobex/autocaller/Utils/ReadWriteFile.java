package com.selvobex.autocaller.Utils;

import com.selvobex.autocaller.AutoCallerApplication;
import com.selvobex.autocaller.Handle.HandleData;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Text files of one line per row.
 */
public class ReadWriteFile {

    /**
     * The file's non-blank lines; none when it cannot be read.
     */
    public static List<String> readTxt(String path) {
        try {
            return HandleData.stringtolist(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8), "\r?\n");
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * The lines of one of the app's own files.
     */
    public static List<String> readTxt_(String path) {
        return readTxt(path);
    }

    public static void saveToFile(List<String> lines, String path) {
        try {
            Files.write(new File(path).toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the lines to a new file in the app's storage and hands on its path.
     */
    public static void write(List<String> lines, onResultClick onResultClick) {
        File file = new File(AutoCallerApplication.getContext().getFilesDir(), System.currentTimeMillis() + ".txt");
        saveToFile(lines, file.getPath());
        onResultClick.result(file.exists(), file.getPath());
    }

    public interface onResultClick {
        void result(boolean is, String path);
    }
}
