/*
 * Runs a queue of guide views one at a time, driven by their dismiss callbacks. start checks the
 * stored status; showNext polls the next guide and registers this object as its listener.
 * onGuideDismissed unregisters, advances the position and calls showNext again. An empty queue or
 * a skip ends the run, and a single-use tutorial then stores the finished marker through the
 * ListCallbacks held in prefsManager.
 */
package tutorial;

import android.app.Activity;

import java.util.Queue;

import callbacks.IndexedCallback;
import showcase.GuideView;
import showcase.ListCallbacks;

/**
 * A tutorial: its steps ({@link #showcaseQueue}) shown one after the other. A single-use tutorial
 * starts at the step its {@link #prefsManager} remembers, records each step done, and is not shown
 * again once finished or skipped.
 */
public class StreamMode implements GuideView.DismissListener {
    public boolean singleUse;
    public int sequencePosition;
    /** Told of each step done (an {@link IndexedCallback}). */
    public Object itemListener;
    public Object sequenceListener;
    public Activity context;
    public Queue<GuideView> showcaseQueue;
    public Object prefsManager;
    public Object config;

    public void start() {
        if (singleUse && ((ListCallbacks) prefsManager).getSequenceStatus() == ListCallbacks.SEQUENCE_FINISHED) {
            return;
        }
        showNext();
    }

    private void showNext() {
        // A missing or finishing activity stops the chain without marking anything finished.
        if (context == null || context.isFinishing()) {
            return;
        }
        GuideView next = showcaseQueue.poll();
        if (next == null) {
            if (singleUse) {
                ((ListCallbacks) prefsManager).setFinished();
            }
            return;
        }
        next.listeners.add(this);
        next.show(context);
    }

    @Override
    public void onGuideDismissed(GuideView guide, boolean skipped) {
        guide.listeners.remove(this);
        if (skipped) {
            showcaseQueue.clear();
            if (singleUse) {
                ((ListCallbacks) prefsManager).setFinished();
            }
            return;
        }
        // The position is incremented first, so finishing the first step stores and reports 1.
        sequencePosition++;
        if (singleUse) {
            ((ListCallbacks) prefsManager).setSequenceStatus(sequencePosition);
        }
        if (itemListener instanceof IndexedCallback) {
            ((IndexedCallback) itemListener).onItemDone(guide, sequencePosition);
        }
        showNext();
    }
}
