/*
 * Builds a step-by-step guided tutorial over a list of views in a FragmentActivity and starts it.
 * Each non-null view gets a GuideView with a white tooltip showing the string resource at the same
 * index in messages. The guides are queued in a StreamMode whose sequence id is studioTuto. Before
 * the tutorial starts, guides are dropped from the front of the queue according to the stored
 * sequence status, and nothing is shown when that status is -1.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import audio.PcmCache;

import callbacks.IndexedCallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;

import kotlin.jvm.internal.Intrinsics;

import listeners.LayoutCallback;

import shapes.TargetShape;

import showcase.AdapterBase;
import showcase.GuideAnimationFactory;
import showcase.GuideView;
import showcase.ListCallbacks;
import showcase.RoxLoadCompanion;
import showcase.ScreenShapeDelegate;
import showcase.ShowcaseConfig;
import showcase.ShowcaseStep;

import targets.ViewTarget;

import tutorial.StreamMode;

public final class TutorialOverlay
{

    public final FragmentActivity fragment;
    public final String tutorialName;

    public TutorialOverlay(FragmentActivity fragment)
    {
        this.fragment = fragment;
        this.tutorialName = "studioTuto";
    }

    /**
     * views and messages are paired by index, so messages needs at least as many entries as views,
     * or get throws IndexOutOfBoundsException.
     */
    public final void showTutorial(ArrayList<View> views, ArrayList<Integer> messages)
    {
        Intrinsics.checkNotNullParameter(messages, "messages");
        ShowcaseConfig tutorialConfig = new ShowcaseConfig();
        // This first delay is overwritten further down, which leaves 150 ms as the value that
        // counts.
        tutorialConfig.delayMillis = -1L;
        tutorialConfig.maskColor = Color.parseColor("#dd335075");
        tutorialConfig.contentTextColor = Color.parseColor("#ffffff");
        tutorialConfig.dismissTextColor = Color.parseColor("#ffffff");
        tutorialConfig.delayMillis = 150L;

        // The fields are reset to defaults and then partly overridden; singleUse set to true turns
        // on the stored-status check at the end of this method.
        StreamMode streamMode = new StreamMode();
        streamMode.singleUse = false;
        streamMode.sequencePosition = 0;
        streamMode.itemListener = null;
        streamMode.sequenceListener = null;
        streamMode.context = fragment;
        streamMode.showcaseQueue = new LinkedList<>();

        streamMode.singleUse = true;
        ListCallbacks sequenceConfig = new ListCallbacks();
        sequenceConfig.context = fragment;
        // The sequence id given to ListCallbacks is fixed, so every TutorialOverlay uses the same
        // one.
        sequenceConfig.sequenceId = tutorialName;

        streamMode.prefsManager = sequenceConfig;
        streamMode.config = tutorialConfig;
        streamMode.itemListener = new IndexedCallback(15);

        int length = views.size();
        for (int i = 0; i < length; i++) {
            View view = views.get(i);
            // A null view is skipped, but its index still advances, so the remaining views stay
            // matched with their messages.
            if (view != null) {
                ShowcaseStep step = new ShowcaseStep();

                // Walk the context wrappers up to the hosting activity
                Context context = fragment;
                Activity activity;
                // Unwraps ContextWrapper layers until an Activity appears. If a context that is
                // not a wrapper is reached first, activity is null and requireNonNull below throws
                // NullPointerException.
                while (true) {
                    if (!(context instanceof ContextWrapper)) {
                        activity = null;
                        break;
                    }
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                        break;
                    }
                    context = ((ContextWrapper) context).getBaseContext();
                }

                AdapterBase tooltip = new AdapterBase(Objects.requireNonNull(activity));
                tooltip.paddingLeft = 15;
                tooltip.paddingRight = 15;
                tooltip.paddingTop = 0;
                tooltip.paddingBottom = 0;
                tooltip.backgroundColor = Color.parseColor("#FFFFFF");
                tooltip.position = ScreenShapeDelegate.BOTTOM;
                tooltip.alignment = RoxLoadCompanion.CENTER;
                tooltip.cache = new PcmCache(5);
                tooltip.arrowWidth = 30;
                tooltip.arrowHeight = 20;
                tooltip.arrowMargin = 30;
                tooltip.minWidth = 60;
                tooltip.minHeight = 60;
                tooltip.distance = 0;

                // Clearing the will-not-draw flag lets the tooltip's onDraw run, using the fill
                // paint set up below.
                tooltip.setWillNotDraw(false);
                TextView textView = new TextView(activity);
                tooltip.textView = textView;
                textView.setTextColor(-16777216);
                tooltip.addView(tooltip.textView, -2, -2);
                tooltip.textView.setPadding(0, 0, 0, 0);

                tooltip.paint = new Paint(1);
                tooltip.paint.setColor(tooltip.backgroundColor);
                tooltip.paint.setStyle(Paint.Style.FILL);
                tooltip.strokePaint = null;

                tooltip.setLayerType(1, tooltip.paint);
                step.tooltip = tooltip;
                tooltip.setCorner(30);

                Integer messageRes = messages.get(i);
                Intrinsics.checkNotNullExpressionValue(messageRes, "get(...)");
                // Each message is a string resource id, resolved through the activity.
                tooltip.setText(fragment.getString(messageRes));

                GuideView guide = new GuideView(fragment);
                guide.dismissOnTouch = false;
                guide.renderOverNav = false;
                guide.shapePadding = 10;
                guide.textMargin = 10;
                guide.wasDismissed = false;
                guide.wasSkipped = false;
                guide.shouldRender = false;
                guide.shouldAnimate = true;
                guide.useFadeAnimation = false;
                guide.fadeDurationMillis = 300L;
                guide.delayMillis = 0L;
                guide.bottomMargin = 0;
                guide.targetTouchable = false;
                guide.dismissOnTargetTouch = true;

                guide.setWillNotDraw(false);
                guide.listeners = new ArrayList<>();
                // The global layout listener, the touch listener and the click listeners are all
                // registered on the guide itself, which handles them.
                guide.layoutListener = new LayoutCallback(guide);
                guide.getViewTreeObserver().addOnGlobalLayoutListener(guide.layoutListener);
                guide.setOnTouchListener(guide);

                guide.maskColor = Color.parseColor("#dd335075");
                // The guide is created invisible.
                guide.setVisibility(View.INVISIBLE);

                // The content layout is inflated directly into the guide, and its content box,
                // texts, dismiss button and skip button are looked up from it.
                View tooltipView = LayoutInflater.from(guide.getContext())
                        .inflate(2131558657, guide, true);

                guide.contentBox = tooltipView.findViewById(2131362096);
                guide.titleTextView = tooltipView.findViewById(2131363070);
                guide.contentTextView = tooltipView.findViewById(2131363067);

                guide.dismissButton = tooltipView.findViewById(2131363068);
                guide.dismissButton.setOnClickListener(guide);

                guide.skipButton = tooltipView.findViewById(2131363069);
                guide.skipButton.setOnClickListener(guide);

                ViewTarget target = new ViewTarget(view);
                guide.setTarget(target);

                // The defaults below only fill a shape or animation factory that is still null
                // after these calls.
                GuideView.applyStep(guide, step);

                GuideView.applyRadius(guide);

                int backgroundColor = fragment.getColor(2131099683);
                GuideView.applyBackgroundColor(guide, backgroundColor);

                GuideView.applyPadding(guide);

                if (guide.shape == null) {
                    guide.setShape(new TargetShape(guide.target, 1));
                }

                if (guide.animationFactory == null) {
                    // The fade flag picks the animation factory: 1 when fading, 0 otherwise.
                    if (!guide.useFadeAnimation) {
                        guide.setAnimationFactory(new GuideAnimationFactory(0));
                    } else {
                        guide.setAnimationFactory(new GuideAnimationFactory(1));
                    }
                }

                // The shape is given the guide's shapePadding of 10.
                guide.shape.setPadding(guide.shapePadding);

                // The shared config, with the 150 ms delay and the colors, is applied to each
                // guide when present.
                ShowcaseConfig stateConfig = (ShowcaseConfig) streamMode.config;
                if (stateConfig != null) {
                    guide.setConfig(stateConfig);
                }

                ((Queue<GuideView>) streamMode.showcaseQueue).add(guide);
            }
        }

        boolean showAll = streamMode.singleUse;
        Queue<GuideView> sequenceQueue = (Queue<GuideView>) streamMode.showcaseQueue;

        if (showAll) {
            // A stored status of -1 ends the method without showing anything.
            int value = ((ListCallbacks) streamMode.prefsManager).getSequenceStatus();
            if (value == -1) {
                return;
            }

            // Otherwise the status is used as a count of guides to drop from the front; with 5
            // guides and a status of 2, the first two are polled off and the tutorial starts at
            // the third.
            streamMode.sequencePosition = ((ListCallbacks) streamMode.prefsManager).getSequenceStatus();
            int skip = streamMode.sequencePosition;
            if (skip > 0) {
                for (int j = 0; j < skip; j++) {
                    sequenceQueue.poll();
                }
            }
        }

        // Starts only when at least one guide is left, so not when every view was null or every
        // guide was dropped.
        if (sequenceQueue.size() > 0) {
            streamMode.start();
        }
    }
}
