// W2-SKELETON
package com.ixraro.faceunity;

public class EffectView {
}
