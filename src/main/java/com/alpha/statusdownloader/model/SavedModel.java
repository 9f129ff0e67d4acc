/*
 * A serializable record of one file with its numeric type, path and name, plus a downloaded flag
 * that starts false; Serializable lets SavedDetails pass lists of it through intents and saved
 * state.
 */
package com.alpha.statusdownloader.model;

import java.io.Serializable;

public class SavedModel implements Serializable {
    public int fileType;
    public String filePath;
    public String fileName;
    public boolean downloaded = false;

    public SavedModel(int fileType, String filePath, String fileName) {
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "ModelSaved{" +
                "fileType=" + fileType +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
