/*
 * Serializable description-and-grant pair; neither field has a default, so decoding requires both.
 */
package app.capsule

import kotlinx.serialization.Serializable

@Serializable
data class Feature(var description: String, var granted: FeatureGranted)
