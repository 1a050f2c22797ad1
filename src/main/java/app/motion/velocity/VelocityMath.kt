package app.motion.velocity

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.util.fastForEach
import input.VelocityHistory
import kotlin.math.sqrt
import timing.TimeMath

object VelocityMath {
    /**
     * This is Compose snapshot state that selects the branch in trackVelocity. It starts as false.
     */
    internal val enabledState = mutableStateOf(false)

    /**
     * Updates [accumulator] with the data in [history].
     *
     * When [enabledState] is true, the samples are added as they are, and the accumulator is
     * reset once the history has settled and no new input arrived for more than 40 ms.
     *
     * Otherwise each sample is added at the running sum of the deltas between the times of
     * consecutive samples, kept in [VelocityAccumulator.accumulated].
     */
    fun trackVelocity(
        accumulator: VelocityAccumulator,
        history: VelocityHistory,
    ) {
        if (enabledState.value) {
            if (history.isReset) {
                accumulator.reset()
            }

            val currentIndexTime = history.timestamp

            // Only add samples if we are moving
            if (!history.isSettled) {
                history.samples?.fastForEach { sample ->
                    accumulator.addSample(
                        indexTime = sample.position,
                        velocity = sample.value,
                    )
                }
                // add the *current* sample
                accumulator.addSample(
                    indexTime = currentIndexTime,
                    velocity = history.position
                )
            }

            // Reset once the history has settled and no new input arrived for more than 40 ms
            if (history.isSettled && currentIndexTime - accumulator.lastTime > 40L) {
                accumulator.reset()
            }
            // This is updated after the settle check, so the check measures the gap since the
            // previous call. It is updated even while settled.
            accumulator.lastTime = currentIndexTime
        } else {
            if (history.isReset) {
                // start the accumulated value at the start time
                accumulator.accumulated = history.startTime
                accumulator.reset()
            }

            var work: Long                   // scratch variable for the deltas
            // The first delta is measured from previousTime. lastTimeNanos then advances, so later
            // deltas are between consecutive samples.
            var lastTimeNanos: Long = history.previousTime
            history.samples?.fastForEach { sample ->
                work = TimeMath.delta(
                    first = sample.time,
                    second = lastTimeNanos
                )
                accumulator.accumulated = TimeMath.sum(accumulator.accumulated, work)
                accumulator.addSample(sample.position, accumulator.accumulated)
                lastTimeNanos = sample.time
            }
            // Add the current sample
            work = TimeMath.delta(
                first = history.startTime,
                second = lastTimeNanos
            )
            accumulator.accumulated = TimeMath.sum(accumulator.accumulated, work)
            // The current point uses timestamp as its x and the running total as its y.
            accumulator.addSample(history.timestamp, accumulator.accumulated)
        }
    }

    /**
     * Compute the dot product of [a] and [b].
     */
    fun dot(a: FloatArray, b: FloatArray): Float {
        var sum = 0F
        // This iterates a's length, so b must be at least as long. Any extra entries in b are
        // ignored.
        for (i in a.indices) {
            sum += a[i] * b[i]
        }
        return sum
    }

    /**
     * Modify [coefficients] in-place to contain the polynomial interpolation coefficients for the
     * points described with the first [count] values of coordinates [xs] and [ys].
     */
    fun fitPolynomial(xs: FloatArray, ys: FloatArray, count: Int, coefficients: FloatArray) {
        // xs and ys need at least count entries, and coefficients needs order + 1 entries. Entries
        // above order are left untouched.
        if (count == 0) throw IllegalArgumentException("At least one point must be provided")
        // Limit our polynomial fit to at most quadratic even if we have a lot of data points.
        val order = minOf(2, count - 1)
        // numVecs never exceeds count. For example, count 5 gives numVecs 3 and count 1 gives a
        // constant fit.
        val numVecs = order + 1
        // create an input matrix
        // X = {1, inputX, inputX^2, ..., inputX^order}
        val X = Array<FloatArray>(numVecs) { FloatArray(count) }
        // initialize the matrix with raw input values
        for (i in 0 until count) {
            X[0][i] = 1F
            for (j in 1 until numVecs) {
                // Row j holds xs[i] to the power j, so xs[i] = 3 gives 1, 3, 9.
                X[j][i] = X[j - 1][i] * xs[i]
            }
        }
        // create an orthonormalized basis for the input points
        // using modified Gram-Schmidt orthogonalization.

        // Q = {basisX[0], basisX[1], ... }
        val Q = Array<FloatArray>(numVecs) { FloatArray(count) }
        // R = basis transform from X to Q. X = QR.
        val R = Array<FloatArray>(numVecs) { FloatArray(numVecs) } // Assumes numVecs <= count

        // build each basis vector from the matching row of X
        for (degree in 0 until numVecs) {
            val basisX = Q[degree]
            val orderData = X[degree]
            for (i in 0 until count) {
                basisX[i] = orderData[i]
            }
            // subtract the projection onto each previous basis vector
            for (prevBasis in 0 until degree) {
                val prevBasisX = Q[prevBasis]
                // This projects the partly reduced vector, which is the modified Gram-Schmidt
                // step. It is numerically steadier than projecting the raw row.
                val vDotprevBasisX = dot(basisX, prevBasisX)
                for (j in 0 until count) {
                    basisX[j] -= prevBasisX[j] * vDotprevBasisX
                }
            }
            // normalize basis vector
            val normV = sqrt(dot(basisX, basisX))
            // a zero vector means the points are linearly dependent
            if (normV < 1e-6f) {
                // For example, three points that share one x make the linear row proportional to
                // the constant row.
                throw IllegalArgumentException("Vectors are linearly dependent or zero so no solution. TODO(jdoe), actually determine what this means")
            }
            val invNorm = 1F / normV
            for (i in 0 until count) {
                basisX[i] *= invNorm
            }
            // Create row of R matrix
            val Rrow = R[degree]
            for (dim in 0 until numVecs) {
                // It should be zero for dim < degree
                if (dim < degree) {
                    Rrow[dim] = 0F
                } else {
                    // Each Q row is orthogonal to lower X rows, so R is upper triangular.
                    Rrow[dim] = dot(basisX, X[dim])
                }
            }
        }

        // solve R * coefficients = Q * y' by back-substitution
        for (i in order downTo 0) {
            // Working from the highest order down uses only coefficients already solved. For
            // example, (0,1), (1,3), (2,5) give about 1, 2, 0.
            coefficients[i] = dot(Q[i], ys)
            for (j in order downTo i + 1) {
                coefficients[i] -= R[i][j] * coefficients[j]
            }
            // R[i][i] equals the norm before normalization, which is at least 1e-6, so this never
            // divides by zero.
            coefficients[i] /= R[i][i]
        }
    }
}
