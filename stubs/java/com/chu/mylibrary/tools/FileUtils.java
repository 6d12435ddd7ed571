package com.chu.mylibrary.tools;

import java.io.File;

/**
 * Stand-in for the maker's library.
 */
public class FileUtils {

    public static boolean delete_File(String path) {
        return new File(path).delete();
    }
}
