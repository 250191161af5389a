/*
 * An RxJava Observable base that keeps the Emitter it wraps in source.
 */
package unnamed;

/**
 * 被观察的基类
 * 
 */
public abstract class BaseWrapper<T, U> extends io.reactivex.Observable<U> {

	public final Emitter<T> source;

	public BaseWrapper(Emitter<T> object) {
		this.source = object;
	}
}
