package unnamed;

import com.journeyapps.barcodescanner.BarcodeCallback;

import java.util.List;

/**
 * Default methods for {@link BarcodeCallback}.
 */
public final class BarcodeCallbackDefaults {

  // the default implementation does nothing
  public static void $default$possibleResultPoints(BarcodeCallback callback, List resultPoints) {
  }

}
