package unnamed;

import com.ixraro.zzb.cxgbean.TurnTableHomeBean;

/**
 * Server calls of the turntable lottery, made through {@link ApiFactory}.
 */
public interface TurnTableEvent {

    /** The turntable home data, with the user's remaining draws. */
    rq1<TurnTableHomeBean> getTurnTableHome();
}
