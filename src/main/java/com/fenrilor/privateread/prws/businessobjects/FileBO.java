/*
 * Holds a file path with its name and a creation time in milliseconds, with plain getters and
 * setters; nothing here checks or converts either value, so callers decide what the milliseconds
 * count from.
 */
package com.fenrilor.privateread.prws.businessobjects;

public class FileBO {
    private String pathWName;
    private long creationDateInMs;

    public FileBO(String pathWName, long creationDateInMs) {
        this.pathWName = pathWName;
        this.creationDateInMs = creationDateInMs;
    }

    public String getPathWName() {
        return pathWName;
    }

    public void setPathWName(String pathWName) {
        this.pathWName = pathWName;
    }

    public long getCreationDateInMs() {
        return creationDateInMs;
    }

    public void setCreationDateInMs(long creationDateInMs) {
        this.creationDateInMs = creationDateInMs;
    }
}
