/*
 * Serializable record of a voice note's folder path, file name and creation time; getUrl joins the
 * first two and getCreationDateFmt renders the third.
 */
package com.fenrilor.privateread.prws.businessobjects;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class VoiceNoteBO implements Serializable {
    private String fullPath;
    private String fileName;
    private Date creationDateTime;

    public VoiceNoteBO(String fullPath, String fileName, Date creationDateTime) {
        this.fullPath = fullPath;
        this.fileName = fileName;
        this.creationDateTime = creationDateTime;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String filePath) {
        this.fullPath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Joins with a single slash, e.g. "/notes" and "a.m4a" give "/notes/a.m4a"; a trailing slash
     * on fullPath yields a double slash, and a null part prints as "null".
     */
    public String getUrl(){
        return this.fullPath + "/" + this.fileName;
    }

    public Date getCreationDateTime() {
        return creationDateTime;
    }

    public void setCreationDateTime(Date creationDateTime) {
        this.creationDateTime = creationDateTime;
    }

    /**
     * Medium date style in the default locale with the time dropped; a null date gives "".
     */
    public String getCreationDateFmt() {
        if (creationDateTime == null){
            return "";
        }
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(creationDateTime);
    }
}
