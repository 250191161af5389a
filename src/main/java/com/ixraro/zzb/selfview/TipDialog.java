// W2-SKELETON
package com.ixraro.zzb.selfview;

public class TipDialog {
}
