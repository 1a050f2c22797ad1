// Stand-in for the img.ly editor SDK's EGL context factory (not served by any registry).
package egl;

/** Owner of the EGL context a GL thread creates. The three ints are the SDK's context options; none apply here. */
public final class EglConfigSpec {
    public EglConfigSpec(int first, int second, int third) {
    }
}
