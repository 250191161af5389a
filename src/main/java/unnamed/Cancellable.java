package unnamed;

/**
 * Cancellable代表一个取消操作
 */
public interface Cancellable {
	/**
	 * 执行取消操作
	 * 
	 * @throws Exception
	 */
	public void cancel() throws Exception;
}
