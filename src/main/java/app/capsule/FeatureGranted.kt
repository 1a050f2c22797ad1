/*
 * Serializable mutable premium flag, required on decode because it has no default.
 */
package app.capsule

import kotlinx.serialization.Serializable

@Serializable
data class FeatureGranted(
    var premium: Boolean
)
