package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.FaceMatchBean;
import com.talvetra.camerax.foundation.api.endpoint.ApiEndpoints;

import java.io.File;

public class FaceMatchRequest extends BaseDokiApiRequest<FaceMatchBean>{

    /**
     * Targets the face match upload path and parses the reply as a FaceMatchBean.
     */
    public FaceMatchRequest(File file){
        super(ApiEndpoints.UPLOAD_FACE_MATCH_PATH);
    }

}
