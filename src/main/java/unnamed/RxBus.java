package unnamed;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide bus of tagged events: post(tag, event) reaches every current subscriber of
 * toObservable(tag, type). Also gives the request services (create), which ApiFactory builds.
 */
public final class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    public final Subject<TaggedEvent> bus = PublishSubject.<TaggedEvent>create().toSerialized();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    /** The request service of the given interface. */
    public static <S> S create(Class<S> service) {
        return ApiFactory.create(service);
    }

    public void post(String tag, Object event) {
        bus.onNext(new TaggedEvent(tag, event));
    }

    /** The events posted under the tag that are of the given type. */
    public <T> Observable<T> toObservable(final String tag, final Class<T> type) {
        return bus.filter(e -> tag.equals(e.tag) && type.isInstance(e.event))
                .map(e -> type.cast(e.event));
    }

    public static final class TaggedEvent {
        public final String tag;
        public final Object event;

        public TaggedEvent(String tag, Object event) {
            this.tag = tag;
            this.event = event;
        }
    }
}
