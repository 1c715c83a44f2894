package com.talvetra.foundation.util;

import java.io.File;

/**
 * One file part of a multipart request: the form key, the file name sent, the file and its MIME
 * type.
 */
public class RequestParam {

    private final String fileName;
    private final File file;
    private final String key;
    private final String mimeType;

    public RequestParam(String fileName, File file, String key, String mimeType) {
        this.fileName = fileName;
        this.file = file;
        this.key = key;
        this.mimeType = mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public File getFile() {
        return file;
    }

    public String getKey() {
        return key;
    }

    public String getMimeType() {
        return mimeType;
    }
}
