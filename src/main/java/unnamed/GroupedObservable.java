package unnamed;

import io.reactivex.internal.operators.observable.ObservableGroupBy.GroupByObserver;

/**
 * Group for one key; subscribers and every signal go to the shared subject state.
 */
public final class GroupedObservable<K, T> extends KeyedBaseObserver<K, T> {
	public final GroupedSubject<T, K> state;

	public GroupedObservable(K key, GroupedSubject<T, K> state) {
		super(key);
		this.state = state;
	}

	/**
	 * bufferSize, parent and delayError are passed straight to the subject that buffers this
	 * group's items.
	 */
	public static <T, K> GroupedObservable<K, T> create(K key, int bufferSize, GroupByObserver<?, K, T> parent,
			boolean delayError) {
		GroupedSubject<T, K> subject = new GroupedSubject<T, K>(bufferSize, parent, key, delayError);
		return new GroupedObservable<K, T>(key, subject);
	}

	@Override
	public void subscribeActual(io.reactivex.Observer<? super T> observer) {
		// Each subscription is handed to the subject.
		state.subscribe(observer);
	}

	/**
	 * Forwards completion to the group's state.
	 */
	public void complete() {
		state.onComplete();
	}

	/**
	 * Forwards an item to the group's state.
	 * 
	 * @param t
	 *            the item to forward
	 */
	public void onNext(T t) {
		state.onNext(t);
	}

	/**
	 * Forwards an error to the group's state.
	 * 
	 * @param e
	 *            the Throwable to forward
	 */
	public void onError(Throwable e) {
		state.onError(e);
	}

}
