/*
 * a() copies up to 8000 bytes of e into a, optionally leaving out tag content, counts how often
 * each byte value occurs in c, and sets d when any byte in 128–159 occurs. The static list i holds
 * 28 ba instances, the first 24 built with true and the last 4 with false.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class az {
    public byte[] e;
    /**
     * Number of valid bytes in e; must not exceed e.length, as a() reads up to this many.
     */
    public int f;
    public boolean[] h;

    public static final List i;
    
    InputStream g;
    byte[] a;
    short[] c;
    /**
     * Number of valid bytes in a, never above 8000.
     */
    int b;
    boolean d;

    private boolean j;

    static {
        List probers = new ArrayList();
        probers.add(new ba(new bg(), true));
        probers.add(new ba(new bi(), true));
        probers.add(new ba(new bj(), true));
        probers.add(new ba(new bl(), true));
        probers.add(new ba(new bm(), true));
        probers.add(new ba(new bt(), true));
        probers.add(new ba(new be(), true));
        probers.add(new ba(new bd(), true));
        probers.add(new ba(new bf(), true));
        probers.add(new ba(new bs(), true));
        probers.add(new ba(new bq(), true));
        probers.add(new ba(new br(), true));
        probers.add(new ba(new bo(), true));
        probers.add(new ba(new bw(), true));
        probers.add(new ba(new bx(), true));
        probers.add(new ba(new bz(), true));
        probers.add(new ba(new cb(), true));
        probers.add(new ba(new cd(), true));
        probers.add(new ba(new cf(), true));
        probers.add(new ba(new cg(), true));
        probers.add(new ba(new cq(), true));
        probers.add(new ba(new cr(), true));
        probers.add(new ba(new cp(), true));
        probers.add(new ba(new ci(), true));
        probers.add(new ba(new co(), false));
        probers.add(new ba(new cn(), false));
        probers.add(new ba(new cl(), false));
        probers.add(new ba(new ck(), false));
        i = Collections.unmodifiableList(probers);
    }

    {
        this.a = new byte[8000];
        this.c = new short[256];
        this.d = false;
        this.j = false;
    }

    public final void a() {
        int tenTimesTagCount = 0;
        int tagCount = 0;
        // Tag stripping runs only when j is set; otherwise tagCount stays 0 and the plain copy
        // below always runs.
        if (this.j) {
            boolean inTag = false;
            int replyTagCount = 0;
            int bufWritePos = 0;
            int bufReadPos = 0;
            while (bufReadPos < this.f && bufWritePos < this.a.length) {
                byte c = this.e[bufReadPos];
                // Byte 60 opens a tag and 62 closes it, and neither is copied; a 60 seen while
                // already inside a tag also counts in replyTagCount.
                if (c == 60) {
                    if (inTag) {
                        replyTagCount++;
                    }
                    tagCount++;
                    inTag = true;
                }
                if (!inTag) {
                    this.a[bufWritePos] = c;
                    bufWritePos++;
                }
                if (c == 62) {
                    inTag = false;
                }
                bufReadPos++;
            }
            tenTimesTagCount = replyTagCount;
            this.b = bufWritePos;
        }
        // Falls back to a plain copy with fewer than 5 tags, when tagCount/5 is below the nested
        // count (20 tags, 5 nested: 4 < 5), or when under 100 bytes remain from more than 600.
        if ((tagCount < 5) || ((tagCount / 5) < tenTimesTagCount) || ((this.b < 100) && (this.f > 600))) {
            int limit = this.f;
            if (limit > 8000) {
                limit = 8000;
            }
            int i = 0;
            while (i < limit) {
                this.a[i] = this.e[i];
                i++;
            }
            this.b = i;
        }
        // c is rebuilt on each call; since b is at most 8000, no count overflows a short.
        Arrays.fill(this.c, (short) 0);
        for (int i = 0; i < this.b; i++) {
            // Masking with 255 turns signed bytes into indexes 0–255.
            int index = this.a[i] & 255;
            short[] sArr = this.c;
            int i2 = index;
            sArr[i2] = (short) (sArr[index] + 1);
        }
        this.d = false;
        // Stops at the first nonzero count in 128–159, leaving d true.
        for (int i = 128; i <= 159; i++) {
            if (this.c[i] != 0) {
                this.d = true;
                return;
            }
        }
    }
}
