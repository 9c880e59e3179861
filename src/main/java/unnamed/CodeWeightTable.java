/*
 * Holds a constant table of 17 pairs of shorts. The first value of each pair runs from 2 to 18 in
 * order, and the second value is the one paired with it.
 */
package unnamed;

final class CodeWeightTable
{

    /**
     * weights[k] is the pair whose first value is k + 2; for example, weights[0] starts with 2.
     */
    static final short weights[][] = {
        new short[] {
            2, 307
        }, new short[] {
            3, 249
        }, new short[] {
            4, 238
        }, new short[] {
            5, 180
        }, new short[] {
            6, 180
        }, new short[] {
            7, 150
        }, new short[] {
            8, 95
        }, new short[] {
            9, 53
        }, new short[] {
            10, 38
        }, new short[] {
            11, 28
        }, new short[] {
            12, 5
        }, new short[] {
            13, 6
        }, new short[] {
            14, 7
        }, new short[] {
            15, 3
        }, new short[] {
            16, 1
        }, new short[] {
            17, 1
        }, new short[] {
            18, 2
        }
    };

}
