/*
 * Callback whose single method receives a ConfigStore reader.
 */
package unnamed;

public interface ResultCallback2 {
     void onResult(ConfigStore.ConfigStoreReader storeReader);
}
