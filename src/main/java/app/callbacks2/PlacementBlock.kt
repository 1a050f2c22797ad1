/*
 * Places a node's lookahead delegate at a fixed position when invoked. It picks the placement
 * scope from the parent when one is there and uses the provider's scope otherwise.
 */
package app.callbacks2

import app.layout.PlacementScope
import kotlin.jvm.internal.Lambda

class PlacementBlock(
  val node: LayoutDelegate,
  val scope: PlacementScopeProvider,
  val position: Long,
) : Lambda<Unit>(0), () -> Unit {
  override operator fun invoke() {
    val placementScope =
      (if (NodeUtils.isLookaheadRoot(node.layoutNode)) {
        node.coordinator().parentPlaceable?.placementScope
      } else {
        node.coordinator().parentCoordinator?.lookaheadDelegate()?.placementScope
      }) ?: scope.placementScope
    // The node's coordinator must have a lookahead delegate here, or the !! throws.
    PlacementScope.place(placementScope, node.coordinator().lookaheadDelegate()!!, position)
  }
}
