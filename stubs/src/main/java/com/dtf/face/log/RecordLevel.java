// Stand-in for the DTF face verification SDK (com.dtf.face), which is not served: log levels of its event recorder.
package com.dtf.face.log;

public enum RecordLevel {
    LOG_DEBUG, LOG_INFO, LOG_ERROR
}
