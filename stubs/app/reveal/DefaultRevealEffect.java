// Stand-in for a reveal-effect library's effects as the merged app.service.DispatchTask names it.
package app.reveal;

/**
 * Kind 0 is a circular reveal from the anchor, any other kind a fade in.
 */
public final class DefaultRevealEffect implements RevealEffect {
    public final int kind;

    public DefaultRevealEffect(int kind) {
        this.kind = kind;
    }
}
