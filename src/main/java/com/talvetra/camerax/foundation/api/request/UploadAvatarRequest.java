/*
 * Uploads an avatar file to "/upload/face/avatar" and parses the reply as UploadUserIconBean.
 */
package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.UploadUserIconBean;
import com.talvetra.foundation.util.RequestParam;

import java.io.File;

/**
 * 功能描述：头像上传
 */
public class UploadAvatarRequest extends BaseDokiApiRequest<UploadUserIconBean> {
    public UploadAvatarRequest(File file) {
        super("/upload/face/avatar");
        // Sends one file part named "fileblock", labeled image/jpg and carrying the file's own
        // name.
        this.fileParts = new RequestParam[]{
                new RequestParam(file.getName(),file,"fileblock","image/jpg")};
    }
}
