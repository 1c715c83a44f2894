package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.FaceMatchBean;
import com.talvetra.camerax.foundation.api.endpoint.ApiEndpoints;
import com.talvetra.foundation.util.RequestParam;

import java.io.File;

public class FaceMatchRequest extends BaseDokiApiRequest<FaceMatchBean>{

    /**
     * Uploads the file as the "fileblock" part to the face match path and parses the reply as a
     * FaceMatchBean.
     */
    public FaceMatchRequest(File file){
        super(ApiEndpoints.UPLOAD_FACE_MATCH_PATH);
        this.fileParts = new RequestParam[]{new RequestParam(file.getName(), file, "fileblock", "multipart/form-data")};
    }

}
