// W2-SKELETON
package com.ixraro.zzb.bean;

public class ChannelBean {
}
