// Stand-in for asmack's Apache Harmony SASL package (org.apache.harmony.javax.security.sasl), which is not served: the SASL error type.
package org.apache.harmony.javax.security.sasl;

import java.io.IOException;

public class SaslException extends IOException {
    public SaslException() {
        super();
    }

    public SaslException(String detail) {
        super(detail);
    }

    public SaslException(String detail, Throwable cause) {
        super(detail, cause);
    }
}
