// TODO(W2): type only, members not written yet (see /tmp/plan/W2.notes)
package com.ixraro.zzb.livehall;

public class AnchorLiveActivity {
}
