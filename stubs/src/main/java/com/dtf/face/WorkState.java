// Stand-in for the DTF face verification SDK (com.dtf.face), which is not served: states of the verify flow.
package com.dtf.face;

public enum WorkState {
    INIT, RUNNING, FINISH
}
