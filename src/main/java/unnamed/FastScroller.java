/*
 * Scroller whose scrolls always use its own duration, 800 ms unless set, or zero when instant is
 * true, whatever the caller passes.
 */
package unnamed;

import android.content.Context;
import android.widget.Scroller;

public class FastScroller extends Scroller
{
    public int duration;
    public boolean instant;
    
    public FastScroller(final Context context) {
        super(context);
        this.duration = 800;
    }
    
    public int getScrollDuration() {
        return this.duration;
    }
    
    public void setScrollDuration(final int duration) {
        this.duration = duration;
    }
    
    // the given duration is ignored in favour of the configured one
    @Override
    public void startScroll(final int n, final int n2, final int n3, final int n4, final int n5) {
        int n6 = this.duration;
        // With instant set, startScroll(0, 0, 100, 0, 250) runs with duration 0 and ends at once
        // instead of taking 800 ms.
        if (this.instant) {
            n6 = 0;
        }
        super.startScroll(n, n2, n3, n4, n6);
    }
    
    @Override
    public void startScroll(final int n, final int n2, final int n3, final int n4) {
        super.startScroll(n, n2, n3, n4, this.instant ? 0 : this.duration);
    }
}
