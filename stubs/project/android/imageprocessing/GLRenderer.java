// Stand-in for the renderer SDK's renderer base class: no GL. It keeps the shader handles, geometry
// and render size, and runs the lifecycle hooks (init, size change, draw) its subclasses override.
package project.android.imageprocessing;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class GLRenderer {
    protected final Object lockObject = new Object();

    protected int programHandle;
    protected int positionHandle;
    protected int texCoordHandle;
    protected int textureHandle;
    protected FloatBuffer renderVertices;
    protected FloatBuffer[] textureVertices;
    protected int curRotation;
    protected float backgroundRed;
    protected float backgroundGreen;
    protected float backgroundBlue;
    protected float backgroundAlpha;
    protected int width;
    protected int height;

    private volatile boolean glReady;
    private boolean sizeDirty;

    public GLRenderer() {
        renderVertices = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
        textureVertices = new FloatBuffer[]{
                floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f),
                floats(0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f),
                floats(1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f),
                floats(1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f)};
    }

    private static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public void setRenderSize(int width, int height) {
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            sizeDirty = true;
        }
    }

    public void setBackgroundColour(float red, float green, float blue, float alpha) {
        backgroundRed = red;
        backgroundGreen = green;
        backgroundBlue = blue;
        backgroundAlpha = alpha;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isInitialized() {
        return glReady;
    }

    public void initialize() {
        initWithGLContext();
        glReady = true;
    }

    /** One frame: first-time init, size change, then drawFrame. */
    public void onDrawFrame() {
        if (!glReady) {
            initialize();
        }
        if (sizeDirty) {
            sizeDirty = false;
            handleSizeChange();
        }
        drawFrame();
    }

    /**
     * Shader sources are fetched but never compiled or linked, so programHandle and the other
     * handles stay 0, unlike the library's GLRenderer, which builds a GL program from them.
     */
    protected void initWithGLContext() {
        getVertexShader();
        getFragmentShader();
        bindShaderAttributes();
        initShaderHandles();
    }

    protected String getVertexShader() {
        return "";
    }

    protected String getFragmentShader() {
        return "";
    }

    protected void bindShaderAttributes() {
    }

    protected void initShaderHandles() {
    }

    protected void handleSizeChange() {
    }

    /**
     * Nothing is cleared or drawn and the background colour goes unused, unlike the library's
     * drawFrame, which clears to that colour and draws the quad.
     */
    protected void drawFrame() {
        passShaderValues();
    }

    protected void passShaderValues() {
    }

    protected void disableDrawArray() {
    }

    public void releaseFrameBuffer() {
    }

    public void destroy() {
        releaseFrameBuffer();
        glReady = false;
    }
}
