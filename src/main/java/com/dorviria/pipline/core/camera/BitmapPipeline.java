/*
 * Pipeline node given a bitmap or path and a count, reporting its own width and height.
 */
package com.dorviria.pipline.core.camera;

import android.graphics.Bitmap;

public interface BitmapPipeline extends PipelineNode
{
    void setBitmap(Bitmap bitmap);

    void setPath(String path);

    void setCount(int count);

    void flush();

    void reset();

    int getWidth2();

    int getHeight2();
}
