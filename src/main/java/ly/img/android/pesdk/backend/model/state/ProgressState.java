/*
 * Tracks export progress as polynomial terms inside a FractionEvaluator, plus flags for export
 * start and finish. addProgressRange turns a current/maximum pair into a constant term and keeps
 * only the furthest-along one, then announces EXPORT_PROGRESS.
 */
package ly.img.android.pesdk.backend.model.state;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.utils.FractionEvaluator;
import ly.img.android.pesdk.utils.PolynomialTerm;

public class ProgressState extends ImglyState {
    public final AtomicBoolean exportStarted = new AtomicBoolean(false);
    public final AtomicBoolean exportFinished = new AtomicBoolean(false);
    /**
     * Its term set is replaced as a whole while holding the evaluator's monitor.
     */
    public final FractionEvaluator ranges;

    public ProgressState() {
        new AtomicBoolean(false);
        FractionEvaluator eval = new FractionEvaluator();
        eval.terms = new TreeSet<>();
        ranges = eval;
    }

    /**
     * For example, with 30/100 stored, calling with maximum 200 and current 80 gives 0.4. That is
     * larger, so it replaces the old term. Calling with 50/200 gives 0.25, which is smaller, so
     * nothing changes. An equal quotient is not added either. A maximum of 0 makes BigDecimal
     * divide throw once a constant term exists.
     */
    public final void addProgressRange(long maximum, long current) {
        FractionEvaluator ranges = this.ranges;
        synchronized (ranges) {
            PolynomialTerm partialProgress = new PolynomialTerm();
            partialProgress.order = 0;
            partialProgress.addend = new BigDecimal(current);
            partialProgress.factor = new BigDecimal(maximum);

            // The work happens on a copy, which is stored back only when the new term wins.
            TreeSet<PolynomialTerm> terms = new TreeSet<>(ranges.terms);
            ArrayList<PolynomialTerm> toBeRemoved = new ArrayList<>();
            boolean doAdd = true;

            // Higher order terms are dropped; a constant term is only replaced by a larger quotient
            for (PolynomialTerm term : terms) {
                if (term.order > 0) {
                    toBeRemoved.add(term);
                } else if (term.order == 0) {
                    BigDecimal oldQuotient = term.addend.divide(term.factor, FractionEvaluator.mathContext);
                    BigDecimal newQuotient = partialProgress.addend.divide(partialProgress.factor, FractionEvaluator.mathContext);
                    BigDecimal maxQuotient = oldQuotient.max(newQuotient);

                    if (maxQuotient.equals(newQuotient) && !maxQuotient.equals(oldQuotient)) {
                        toBeRemoved.add(term);
                    } else {
                        doAdd = false;
                        break;
                    }
                }
            }
            if (doAdd) {
                terms.removeAll(toBeRemoved);
                terms.add(partialProgress);
                ranges.terms = terms;
            }
        }
        // The event is dispatched after the monitor is released, even when no term changed.
        dispatchEvent("ProgressState.EXPORT_PROGRESS", false);

    }
}
