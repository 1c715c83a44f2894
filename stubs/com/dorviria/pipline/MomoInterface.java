// Stand-in for the SDK's pipeline interfaces (the image input the pipeline renders from).
package com.dorviria.pipline;

import android.graphics.Bitmap;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

public interface MomoInterface {

    interface input {

        interface IImageInput {
            void start();

            void stop();

            int getImageWidth();

            int getImageHeight();

            void setImage(Bitmap bitmap);

            void setImage(int resourceId);

            void setImage(String filePath);

            void setMomoSurfaceRender(MomoSurfaceRender render);

            GLTextureOutputRenderer getInput();

            void setFps(int fps);
        }
    }
}
