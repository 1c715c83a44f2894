/*
 * Wraps one GLES20 program whose shaders use fixed prefixes with numeric suffixes: sampler
 * inputImageTexture{i}, attribute inputTextureCoordinate{i} and varying textureCoordinate{i}, plus
 * an unsuffixed position attribute. Values are stored with setShaderValues or draw(arrays,
 * textures). draw() links on first use, looks handles up by those names, binds the stored values
 * and calls glDrawArrays. destroy() deletes the program, so the next draw() links afresh. GL calls
 * here need a current context.
 */
package com.talvetra.camerax.media.filter.basic;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 一个 GL 程序：numTextures 张输入纹理（inputImageTexture0..），numCoords 组纹理坐标。
 * 顶点数据为 triArray：triArray[0] 是位置（x,y 交替），triArray[i + 1] 是第 i 组纹理坐标。
 * 子类给出片元着色器（getSubFrameShader），需要时给出顶点着色器并取自己的 uniform。
 */
public abstract class BasicProgram {

    /**
     * Sampler prefix with index i appended, so two textures read inputImageTexture0 and
     * inputImageTexture1.
     */
    public static final String UNIFORM_TEXTURE = "inputImageTexture";
    /**
     * Varying prefix, suffixed per coordinate set; the default vertex shader writes these and
     * fragment shaders read them.
     */
    public static final String VARYING_TEXTURE_COORDINATE = "textureCoordinate";
    public static final String ATTRIBUTE_POSITION = "position";
    /**
     * Attribute prefix for coordinate set i, which is fed from triArray[i + 1].
     */
    public static final String ATTRIBUTE_TEXTURE_COORDINATE = "inputTextureCoordinate";

    public static String textureName() {
        return UNIFORM_TEXTURE;
    }

    public static String samplerPrefix() {
        return UNIFORM_TEXTURE;
    }

    public static String texCoordPrefix() {
        return VARYING_TEXTURE_COORDINATE;
    }

    protected final int numTextures;
    protected final int numCoords;

    /**
     * 0 means not linked: draw() links when it sees 0, and destroy() sets it back to 0.
     */
    protected int programHandle;
    /**
     * Filled by initShaderHandles after linking; GL gives -1 for a name the linked program does
     * not use.
     */
    protected int positionHandle;
    protected int[] texCoordHandles;
    protected int[] textureHandles;

    private int width;
    private int height;
    protected int drawableWidth;
    protected int drawableHeight;

    /**
     * Passed to glDrawArrays; with the default strip, 4 vertices give two triangles.
     */
    private int drawMode = GLES20.GL_TRIANGLE_STRIP;
    /**
     * Held by reference from setShaderValues and reused by each draw() called without arguments.
     */
    private float[][] shaderValues;
    private Integer[] textureValues;

    public BasicProgram(int numTextures, int numCoords) {
        this.numTextures = numTextures;
        this.numCoords = numCoords;
        texCoordHandles = new int[numCoords];
        textureHandles = new int[numTextures];
    }

    // names used in the shader sources
    public String samplerName() { return UNIFORM_TEXTURE; }
    public String uniformSamplerName() { return UNIFORM_TEXTURE; }
    public String uniformTexture() { return UNIFORM_TEXTURE; }
    public String textureUniformPrefix() { return UNIFORM_TEXTURE; }
    public String varyingTexCoord() { return VARYING_TEXTURE_COORDINATE; }
    public String varyingTextureCoordinate() { return VARYING_TEXTURE_COORDINATE; }
    public String textureCoordinateName() { return VARYING_TEXTURE_COORDINATE; }
    public static String textureCoordName() { return VARYING_TEXTURE_COORDINATE; }
    public String textureCoordinatePrefix() { return VARYING_TEXTURE_COORDINATE; }
    public String attributePosition() { return ATTRIBUTE_POSITION; }
    public String attributeTexCoord() { return ATTRIBUTE_TEXTURE_COORDINATE; }
    public String attributeTextureCoordinate() { return ATTRIBUTE_TEXTURE_COORDINATE; }

    /** 片元着色器 */
    public abstract String getSubFrameShader();

    /** 默认顶点着色器：位置和每组纹理坐标原样传出 */
    public String getSubVertexShader() {
        // With numCoords = 2 this declares position, inputTextureCoordinate0/1 and
        // textureCoordinate0/1, and main copies each attribute into its varying.
        StringBuilder sb = new StringBuilder("attribute vec4 ").append(ATTRIBUTE_POSITION).append(";\n");
        for (int i = 0; i < numCoords; i++) {
            sb.append("attribute vec2 ").append(ATTRIBUTE_TEXTURE_COORDINATE).append(i).append(";\n");
            sb.append("varying vec2 ").append(VARYING_TEXTURE_COORDINATE).append(i).append(";\n");
        }
        sb.append("void main() {\n");
        for (int i = 0; i < numCoords; i++) {
            sb.append("  ").append(VARYING_TEXTURE_COORDINATE).append(i).append(" = ")
                    .append(ATTRIBUTE_TEXTURE_COORDINATE).append(i).append(";\n");
        }
        // Only x,y are supplied per vertex, so GL fills z = 0 and w = 1; positions must already be
        // in -1..1 device coordinates.
        sb.append("  gl_Position = ").append(ATTRIBUTE_POSITION).append(";\n}\n");
        return sb.toString();
    }

    public String getFragmentShaderSource() {
        return getSubFrameShader();
    }

    public String getVertexShaderSource() {
        return getSubVertexShader();
    }

    /**
     * Looks names up by index, e.g. numCoords = 1 queries inputTextureCoordinate0, so a subclass
     * vertex shader must declare matching names.
     */
    protected void initShaderHandles() {
        positionHandle = GLES20.glGetAttribLocation(programHandle, ATTRIBUTE_POSITION);
        for (int i = 0; i < numCoords; i++) {
            texCoordHandles[i] = GLES20.glGetAttribLocation(programHandle, ATTRIBUTE_TEXTURE_COORDINATE + i);
        }
        for (int i = 0; i < numTextures; i++) {
            textureHandles[i] = GLES20.glGetUniformLocation(programHandle, UNIFORM_TEXTURE + i);
        }
    }

    /** 绑定顶点数据和纹理；数组为 null 的部分跳过 */
    public void passShaderValues(float[][] triArray, Integer[] textures) {
        if (triArray != null) {
            if (triArray.length > 0 && triArray[0] != null) {
                // A stride of 8 bytes is one x,y float pair per vertex; a new direct buffer is
                // built on every call.
                GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, floats(triArray[0]));
                GLES20.glEnableVertexAttribArray(positionHandle);
            }
            // Set i comes from triArray[i + 1]; e.g. numCoords = 2 with a length-2 triArray binds
            // only set 0, and arrays beyond numCoords are ignored.
            for (int i = 0; i < numCoords && i + 1 < triArray.length; i++) {
                if (triArray[i + 1] == null) continue;
                GLES20.glVertexAttribPointer(texCoordHandles[i], 2, GLES20.GL_FLOAT, false, 8, floats(triArray[i + 1]));
                GLES20.glEnableVertexAttribArray(texCoordHandles[i]);
            }
        }
        if (textures != null) {
            for (int i = 0; i < numTextures && i < textures.length; i++) {
                if (textures[i] == null) continue;
                // Unit GL_TEXTURE0 + i and sampler value i stay aligned; a null entry leaves that
                // unit unchanged.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
                GLES20.glUniform1i(textureHandles[i], i);
            }
        }
    }

    /** 保存下一次 draw 用的顶点数据和纹理 */
    public void setShaderValues(float[][] triArray, Integer[] textures) {
        shaderValues = triArray;
        textureValues = textures;
    }

    public void setVertices(float[][] triArray, Integer[] textures) {
        setShaderValues(triArray, textures);
    }

    public void setDrawMode(int mode) {
        drawMode = mode;
    }

    public void setMode(int mode) {
        setDrawMode(mode);
    }

    public void setWidth(int width) {
        this.width = width;
        drawableWidth = width;
    }

    public void setHeight(int height) {
        this.height = height;
        drawableHeight = height;
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getProgramHandle() {
        return programHandle;
    }

    /**
     * Replaces the stored arrays, so later draw() calls without arguments reuse them.
     */
    public void draw(float[][] triArray, Integer[] textures) {
        setShaderValues(triArray, textures);
        draw();
    }

    public void draw() {
        // On link failure the handle stays 0 and the method returns without drawing, so the next
        // call retries.
        if (programHandle == 0) {
            programHandle = link(getVertexShaderSource(), getFragmentShaderSource());
            if (programHandle == 0) {
                return;
            }
            // Handles can only be looked up once the program is linked.
            initShaderHandles();
        }
        // Must come before passShaderValues, since glUniform1i writes to the program in use.
        GLES20.glUseProgram(programHandle);
        passShaderValues(shaderValues, textureValues);
        // Vertex count is half the position array length, e.g. 8 floats give 4 vertices; without
        // positions nothing is drawn.
        int count = shaderValues != null && shaderValues.length > 0 && shaderValues[0] != null
                ? shaderValues[0].length / 2 : 0;
        if (count > 0) {
            GLES20.glDrawArrays(drawMode, 0, count);
        }
    }

    public void destroy() {
        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle);
            programHandle = 0;
        }
    }

    public void release() {
        destroy();
    }

    private static FloatBuffer floats(float[] values) {
        // A native-order direct buffer, as GL client arrays require, rewound so GL reads from the
        // first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private static int link(String vertex, String fragment) {
        int vs = compile(GLES20.GL_VERTEX_SHADER, vertex);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragment);
        // glDeleteShader ignores 0, so both are deleted even when only one stage failed.
        if (vs == 0 || fs == 0) {
            GLES20.glDeleteShader(vs);
            GLES20.glDeleteShader(fs);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        // Attached shaders are only flagged for deletion and are freed together with the program.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
