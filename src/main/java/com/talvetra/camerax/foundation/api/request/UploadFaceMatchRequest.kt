/*
 * Uploads one file to /upload/face/match as a multipart part under the field fileblock, without
 * the brackets that FaceSaveRequest uses.
 */
package com.talvetra.camerax.foundation.api.request

import com.talvetra.camerax.foundation.api.beans.UploadFaceMatchBean
import com.talvetra.foundation.util.RequestParam
import java.io.File

/**
 * 上传文件做人脸匹配
 */
class UploadFaceMatchRequest(file: File) : BaseDokiApiRequest<UploadFaceMatchBean>("/upload/face/match") {
    init {
        fileParts = arrayOf(RequestParam(file.name, file, "fileblock", "multipart/form-data"))
    }
}
