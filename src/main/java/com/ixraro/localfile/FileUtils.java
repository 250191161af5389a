// W2-SKELETON
package com.ixraro.localfile;

public class FileUtils {
}
