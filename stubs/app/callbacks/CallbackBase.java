// Stand-in for the img.ly editor SDK's base of its queued tasks (not served by any registry).
package app.callbacks;

/**
 * A task the editor queues on the main thread or its worker; run does the work.
 */
public abstract class CallbackBase implements Runnable {
}
