package com.fenrilor.privateread.prws.utilities;

import com.fenrilor.privateread.prws.businessobjects.FileBO;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Static helpers for listing files.
 */
public class FileUtils {

    /**
     * The files in the folder (not its sub-folders), oldest first by last-modified time. A
     * missing or unreadable folder gives an empty list.
     */
    public static List<FileBO> getAllFilesInPath(String path) {
        List<FileBO> fileBOList = new ArrayList<>();
        File[] files = new File(path).listFiles();
        if (files == null) {
            return fileBOList;
        }

        for (File file : files) {
            if (file.isFile()) {
                fileBOList.add(new FileBO(file.getAbsolutePath(), file.lastModified()));
            }
        }
        Collections.sort(fileBOList, new Comparator<FileBO>() {
            @Override
            public int compare(FileBO first, FileBO second) {
                // Long.compare gives no overflow, unlike subtracting the times and casting to int.
                // The sort is stable, so equal times keep the order listFiles gave.
                return Long.compare(first.getCreationDateInMs(), second.getCreationDateInMs());
            }
        });
        return fileBOList;
    }
}
