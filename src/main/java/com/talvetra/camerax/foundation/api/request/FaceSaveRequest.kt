/*
 * Uploads one file to ApiEndpoints.UPLOAD_FACE_SAVE as a single multipart part under the field
 * fileblock[], named after the file itself.
 */
package com.talvetra.camerax.foundation.api.request

import com.talvetra.camerax.foundation.api.beans.FaceSaveBean
import com.talvetra.camerax.foundation.api.endpoint.ApiEndpoints
import com.talvetra.foundation.util.RequestParam
import java.io.File

class FaceSaveRequest(file: File) : BaseDokiApiRequest<FaceSaveBean>(ApiEndpoints.UPLOAD_FACE_SAVE) {

    init {
        fileParts = arrayOf(RequestParam(file.name, file, "fileblock[]", "multipart/form-data"))
    }
}
