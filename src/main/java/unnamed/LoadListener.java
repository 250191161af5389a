/*
 * Callbacks for a load's start, success data, failure message and timeout.
 */
package unnamed;

public interface LoadListener {

    void onSuccess(String data);

    void onFailure(String errorMsg);

    void timeout();

    void onStart();
}
