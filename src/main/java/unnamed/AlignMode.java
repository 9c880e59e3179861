/*
 * Alignment choices that PositionCalculator.placeHorizontally uses to line popup content up with
 * the anchor.
 */
package unnamed;

public enum AlignMode {
    ALIGN_TO_LEFT, //对齐到anchor的左侧
    ALIGN_TO_RIGHT,
    ALIGN_TO_CENTER
}
