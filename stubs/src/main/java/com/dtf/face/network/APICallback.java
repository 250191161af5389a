// Stand-in for the DTF face verification SDK (com.dtf.face), which is not served: reply callback of its network calls.
package com.dtf.face.network;

public interface APICallback<T> {
    void onSuccess(T response);

    void onError(String code, String message, String extMessage);
}
