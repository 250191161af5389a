package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

/**
 * A stream already bound to a lifecycle scope: subscribing delivers its values until the stream
 * ends or the scope closes, whichever comes first.
 */
public interface SubscribeProxy<T> {

    Disposable subscribe();

    Disposable subscribe(ThrowingConsumer<? super T> onNext);

    Disposable subscribe(ThrowingConsumer<? super T> onNext, ThrowingConsumer<? super Throwable> onError);

    Disposable subscribe(ThrowingConsumer<? super T> onNext, ThrowingConsumer<? super Throwable> onError,
                         Action onComplete);
}
