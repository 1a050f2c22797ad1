// Stand-in for the img.ly editor SDK's GL shader program base (not served by any registry).
package app.gl;

import android.opengl.GLES20;
import android.util.Log;

/**
 * A vertex and fragment shader pair, linked on first use in the current context. The fragment
 * shader samples u_image as a plain 2D texture or, once switched by bindProgram, as an external
 * (camera/video) texture.
 */
public abstract class GlProgram extends GlContextListener {
    /**
     * This line must come before the other shader code, or GLSL won't accept samplerExternalOES.
     */
    private static final String EXTERNAL_HEADER = "#extension GL_OES_EGL_image_external : require\n";

    private final String vertexSource;
    private final String fragmentSource;
    /**
     * False (2D) by default; only bindProgram changes it.
     */
    private boolean external;
    /**
     * -1 means the program is not linked in the current context, and use() then links it.
     */
    private int programId = -1;

    protected GlProgram(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    /** Switches the program between 2D and external textures; it is linked again on next use when that changes. */
    public static void bindProgram(GlProgram program, boolean external) {
        // Passing the same mode again keeps the linked program. A change deletes it through
        // onRelease, which calls GL, so a change must be made on the GL thread.
        if (program.external != external) {
            program.external = external;
            program.onRelease();
        }
    }

    public final void use() {
        if (programId == -1) {
            // Every sampler2D in the source becomes samplerExternalOES, not just u_image's.
            String fragment = external
                    ? EXTERNAL_HEADER + fragmentSource.replace("sampler2D", "samplerExternalOES")
                    : fragmentSource;
            // The program is linked once per context and mode; later calls only bind it.
            programId = link(vertexSource, fragment);
        }
        GLES20.glUseProgram(programId);
    }

    /** Location of an attribute; -1 when the shaders do not use it (logged when it is required). */
    public final int getAttributeLocation(String name, boolean required) {
        use();
        // Calling use() first means asking for a location links the program if needed, and the
        // program stays bound afterwards.
        int location = GLES20.glGetAttribLocation(programId, name);
        if (location == -1 && required) {
            Log.e("GlProgram", "Attribute " + name + " not found");
        }
        return location;
    }

    public final int getUniformLocation(String name) {
        use();
        // GL returns -1 for an unknown uniform, and glUniform calls with location -1 are ignored
        // by GL.
        return GLES20.glGetUniformLocation(programId, name);
    }

    @Override
    public void onRebound() {
        // After the context was recreated, the old id belonged to the lost context. It is
        // forgotten without glDeleteProgram, and the next use() links afresh.
        programId = -1;
    }

    @Override
    public void onRelease() {
        // The guard means a second release, or a release of a never-linked program, deletes
        // nothing.
        if (programId != -1) {
            GLES20.glDeleteProgram(programId);
            programId = -1;
        }
    }

    /**
     * Both shaders are compiled from source again every time the program is linked.
     */
    private static int link(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
