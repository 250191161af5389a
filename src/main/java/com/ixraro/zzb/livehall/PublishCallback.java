// W2-SKELETON
package com.ixraro.zzb.livehall;

public interface PublishCallback {
}
