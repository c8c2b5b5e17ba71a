/*
 * Serializable holder of an image path and its creation date, with one derived method that renders
 * the date for display.
 */
package com.fenrilor.privateread.prws.businessobjects;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageBO implements Serializable {
    String fullPath;
    Date creationDt;

    public ImageBO(String fullPath, Date creationDt) {
        this.fullPath = fullPath;
        this.creationDt = creationDt;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public Date getCreationDt() {
        return creationDt;
    }

    public void setCreationDt(Date creationDt) {
        this.creationDt = creationDt;
    }

    /**
     * Uses medium date style in the device's default locale with no time part, so the same date
     * reads differently per locale; a null date gives an empty string instead of throwing.
     */
    public String getCreationDateFmt() {

        if (creationDt == null){
            return "";
        }
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(creationDt);
    }
}
