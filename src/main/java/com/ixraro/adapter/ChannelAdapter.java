// W2-SKELETON
package com.ixraro.adapter;

public class ChannelAdapter {
}
