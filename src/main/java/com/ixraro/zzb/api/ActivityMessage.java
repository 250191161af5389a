// W2-SKELETON
package com.ixraro.zzb.api;

public class ActivityMessage {
}
