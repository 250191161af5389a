// W2-SKELETON
package com.ixraro.widget;

public class SlidingPanel {
}
