/*
 * Passes "idfa" to BaseIdProvider and answers getIdfa by calling DeviceInfo.fetchIdfa with the
 * stored Context.
 */
package unnamed;

import android.content.Context;

public class IdfaProvider extends BaseIdProvider {
    public IdfaProvider(Context context) {
        super("idfa");
        this.context = context;
    }

    @Override
    public String getIdfa() {
        return DeviceInfo.fetchIdfa(context);
    }

    public Context context;
}
