/*
 * Observable operator that applies mapper to each upstream item and emits the result. It fails the
 * stream with an error when mapper throws or returns null. subscribeActual wraps the downstream
 * observer in MapObserver and subscribes it to the source. MapObserver also supports operator
 * fusion, where items are pulled through poll and mapped there.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.BasicFuseableObserver;

/**
 * Description: 对上游每个元素应用映射函数
 */

public final class ObservableMap<T, U> extends AbstractObservableWithUpstream<T, U> {

    public final Function<? super T, ? extends U> mapper;

    public ObservableMap(ObservableSource<T> source, Function<? super T, ? extends U> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Observer<? super U> t) {
        source.subscribe(new MapObserver<>(t, mapper));
    }

    public static final class MapObserver<T, U> extends BasicFuseableObserver<T, U> {
        public final Function<? super T, ? extends U> mapper;

        public MapObserver(Observer<? super U> actual, Function<? super T, ? extends U> mapper) {
            super(actual);
            this.mapper = mapper;
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            // In fused mode onNext carries no value; the null tells downstream to pull through
            // poll, which maps the queued item.
            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }

            U v;
            try {
                v = mapper.apply(t);
                ObjectHelper.requireNonNull(v, "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                return;
            }
            downstream.onNext(v);
        }

        @Override
        public U poll() throws Exception {
            T t = qd.poll();
            return t != null ? ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.") : null;
        }

        @Override
        public int requestFusion(int mode) {
            // The fusion request is forwarded upstream, but requests marked as crossing a thread
            // boundary are refused so mapper runs where it would unfused.
            return transitiveBoundaryFusion(mode);
        }
    }
}
