/*
 * Scores from 0 to 100 how well input fits an encoding, based on the units that the subclass's
 * advance yields one at a time through a shared ByteCursor. A unit is either invalid (the cursor
 * is closed) or carries a value in startOffset; values above 255 count as multi-byte and, when a
 * sorted table is given, as hits when found in it. The final score comes from these counts.
 */
package unnamed;

import java.util.Arrays;

abstract class JpegQualityEstimator extends CharsetRecognizer {
    
    @Override
    abstract String getTypeName();
    
    abstract boolean advance(ByteCursor cursor, CharsetDetector detector);
    
    final int estimateQuality(CharsetDetector detector, int[] quality) {
        ByteCursor cursor = new ByteCursor();
        int retVal = 0, n_files = 0, n_progressive = 0, n_good_samp = 0;
        int n_bad_tables = 0;
        
        cursor.startOffset = 0;
        cursor.markPosition = -1;
        cursor.position = 0;
        cursor.closed = false;
        cursor.atEnd = false;
        
        while (this.advance(cursor, detector)) {
            n_files++;
            
            if (cursor.closed) {
                n_bad_tables++;
            } else {
                long sum = cursor.startOffset & 0xffffffffL;
                
                // values above 255 are counted, and matched against the sorted table if given
                if (sum > 255) {
                    n_progressive++;
                    
                    if (quality != null && Arrays.binarySearch(quality, (int) sum) >= 0) {
                        n_good_samp++;
                    }
                }
            }
            
            // Gives up with 0 once there are at least two invalid units and they make up at least
            // a fifth of the multi-byte ones.
            if (n_bad_tables >= 2 && (5 * n_bad_tables) >= n_progressive) {
                return retVal;
            }
        }
        
        // With no invalid units and at most ten multi-byte ones, the score is 10 if any multi-byte
        // unit or at least ten units were seen, and 0 otherwise.
        if (n_progressive <= 10 && n_bad_tables == 0) {
            if (n_progressive != 0 || n_files >= 10) {
                retVal = 10;
            }
        } else if (n_progressive >= (20 * n_bad_tables)) {
            if (quality == null) {
                // Example: 50 multi-byte units and 1 invalid unit give 30 + 50 - 20 = 60.
                retVal = 30 + n_progressive - 20 * n_bad_tables;
                
                if (retVal > 100) {
                    retVal = 100;
                }
            } else {
                // This branch needs more than ten multi-byte units, so the log divisor is
                // positive. Example: 16 units with 1 hit give 90 / ln 4 * ln 2 + 10 = 55.
                retVal = Math.min((int) (90.0 / Math.log(n_progressive / 4.0F) * Math.log(n_good_samp + 1) + 10.0), 100);
            }
        }
        
        return retVal;
    }
}
