// Stand-in for the DTF face verification SDK (com.dtf.face), which is not served: voice prompt config.
package com.dtf.face.config;

public class VoiceConfig {
    public boolean enabled;
}
