package unnamed;

/**
 * 被观察的基类
 * 
 */
public abstract class BaseWrapper extends Observable {

	/**
	 * The wrapped emitter, fixed at construction.
	 */
	public final Emitter source;

	public BaseWrapper(Emitter object) {
		this.source = object;
	}
}
