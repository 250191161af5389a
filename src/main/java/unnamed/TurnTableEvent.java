package unnamed;

import com.ixraro.zzb.cxgbean.TurnTableHomeBean;

import io.reactivex.Observable;

/**
 * Server calls of the turntable lottery, made through {@link ApiFactory}.
 */
public interface TurnTableEvent {

    /** The turntable home data, with the user's remaining draws. */
    Observable<TurnTableHomeBean> getTurnTableHome();
}
