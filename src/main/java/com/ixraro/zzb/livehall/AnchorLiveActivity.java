// W2-SKELETON
package com.ixraro.zzb.livehall;

public class AnchorLiveActivity {
}
