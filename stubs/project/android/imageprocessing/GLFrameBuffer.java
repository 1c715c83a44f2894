// Stand-in for the renderer SDK's framebuffer helper: no GL, so a(width, height) hands out a
// framebuffer id and a texture id from the stand-in texture ids; g() releases them.
package project.android.imageprocessing;

public class GLFrameBuffer {
    private int width;
    private int height;
    private boolean floatTexture;
    private int[] frameBuffer;
    private int[] texture;

    public GLFrameBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Sets the float-texture flag used by the next a(width, height). */
    public void a(boolean floatTexture) {
        this.floatTexture = floatTexture;
    }

    /** (Re)allocates the framebuffer at the given size. */
    public void a(int width, int height) {
        g();
        this.width = width;
        this.height = height;
        frameBuffer = new int[]{TextureFrames.newId()};
        texture = new int[]{TextureFrames.newId()};
    }

    /** Framebuffer handle, null until allocated or after release. */
    public int[] d() {
        return frameBuffer;
    }

    /** Texture handle, null until allocated or after release. */
    public int[] e() {
        return texture;
    }

    public void g() {
        if (texture != null) {
            TextureFrames.delete(texture[0]);
        }
        frameBuffer = null;
        texture = null;
    }
}
