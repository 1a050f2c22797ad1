// Stand-in for a reveal-effect library's effect type as the merged app.service.DispatchTask names it.
package app.reveal;

/**
 * How a view is brought in: see DefaultRevealEffect.
 */
public interface RevealEffect {
}
