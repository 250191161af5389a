/*
 * Combines two FaceSdkApi delegates, first and second, behind one shared instance so callers see a
 * single FaceSdkApi. initSdk runs on each delegate that is set, first and then second. Each start
 * call asks one delegate and falls through to the other only when the one asked is null or returns
 * false. The boolean returned tells whether either delegate took the request. Delegates are set
 * through the chaining setters, and second can be set just once.
 */
package unnamed;

import android.content.Context;

import com.dtf.face.network.APICallback;

import java.util.Map;

public class HandlerChain implements FaceSdkApi {

    public static HandlerChain instance;
    public FaceSdkApi first;
    public FaceSdkApi second;

    public static HandlerChain getInstance() {
        if (instance == null) {
            synchronized (HandlerChain.class) {
                // Checked again under the lock so that a thread which waited on it does not
                // replace the instance another thread has just created.
                if (instance == null) {
                    instance = new HandlerChain();
                }
            }

        }
        return instance;

    }


    @Override
    public void initSdk(Context context, Map<String, Object> params) {
        if (first != null) {
            first.initSdk(context, params);
        }
        if (second != null) {
            second.initSdk(context, params);
        }
    }


    @Override
    public boolean startLivenessCheck(final Map<String, Object> result, APICallback<Map<String, Object>> callback) {
        // Short-circuit: when first is null or returns false, the request goes to second.
        // startOcr, startDocumentCheck and startCertify follow the same pattern.
        boolean dealt1 = first != null && first.startLivenessCheck(result, callback);
        if (dealt1) return true;
        return second != null && second.startLivenessCheck(result, callback);
    }

    @Override
    public boolean startOcr(Map<String, Object> result, APICallback<Map<String, Object>> callback) {
        boolean dealt1 = first != null && first.startOcr(result, callback);
        if (dealt1) return true;
        return second != null && second.startOcr(result, callback);

    }

    @Override
    public boolean startDocumentCheck(Map<String, Object> result, APICallback<Map<String, Object>> callback) {
        boolean dealt1 = first != null && first.startDocumentCheck(result, callback);
        if (dealt1) return true;
        return second != null && second.startDocumentCheck(result, callback);

    }

    public boolean hasSecond() {
        return second != null;
    }

    public HandlerChain setFirst(FaceSdkApi first) {
        this.first = first;
        return this;
    }

    @Override
    public boolean startCertify(Map<String, Object> result, APICallback<Map<String, Object>> callback) {
        boolean dealt1 = first != null && first.startCertify(result, callback);
        if (dealt1) return true;
        return second != null && second.startCertify(result, callback);

    }

    public HandlerChain setSecond(FaceSdkApi second) {
        // Once second is set, later calls keep it and ignore the new value. Passing null before
        // that leaves it unset.
        if (hasSecond()) {
            return this;
        }
        this.second = second;
        return this;
    }

    @Override
    public boolean startFaceCompare(Map<String, Object> result, APICallback<Map<String, Object>> callback) {
        // Unlike the other start calls, face comparison asks second before first.
        boolean dealt1 = second != null && second.startFaceCompare(result, callback);
        if (dealt1) return true;
        if (first != null) {
            return first.startFaceCompare(result, callback);
        }
        // Neither delegate is set, so the request was not taken.
        return false;
    }
}
