package unnamed;

import java.util.Iterator;

import org.apache.harmony.javax.security.sasl.SaslException;

public class SaslAuthResponse {

  // The parsed server response-auth token.
  public String serverAuth = null;

  /**
   * Constructs a response based on the data received from the server.
   *
   * @param serverData The data from the server.
   *
   * @throws SaslException If the creation fails.
   */
  public SaslAuthResponse(final byte[] serverData)
    throws SaslException {

    SaslTokenParser parser = new SaslTokenParser(serverData);

    // Malformed server data is reported as a SaslException.
    parser.parse();

    parseResponse(parser);
  }

  /**
   * Parses the server response.
   *
   * @param parser SASL parser for parsing the response.
   *
   * @throws SaslException If the response-auth directive is missing.
   */
  public void parseResponse(final SaslTokenParser parser)
    throws SaslException {
       Iterator vals = parser.getDirectives();
       while (vals.hasNext()) {

         SaslDirective directive = (SaslDirective) vals.next();
         if (directive.getName().equals("rspauth")) {
           serverAuth = directive.getValue();
         }
        }

    if (serverAuth == null) {
      throw new SaslException("Missing response-auth directive.");
    }
  }

  /**
   * Returns the response-auth value sent by the server.
   *
   * @return The server's response-auth value.
   */
  public String getServerAuth() {
    return serverAuth;
  }

}
