/*
 * Parses a BOSH message and returns the attributes of its root element, keyed by namespace and
 * local name. It skips events up to the first start tag, requires that tag to be body, and copies
 * each attribute into a StringMapHolder. Namespace awareness must be on so that getName gives the
 * local name and attribute namespaces are reported.
 */
package unnamed;

import org.igniterealtime.jbosh.BOSHException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;

/**
 * Reads the attributes of the root &lt;body/&gt; element of a BOSH message with an XmlPullParser.
 * Attributes without a namespace are taken as BOSH attributes.
 */
public class DefaultSessionFactory implements SessionFactory {

    @Override
    public StringMapHolder createSession(String xml) throws BOSHException {
        StringMapHolder result = new StringMapHolder();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            // Skips the XML declaration, comments and whitespace before the root. An empty
            // document stops at END_DOCUMENT and fails the check below.
            while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
                event = parser.next();
            }
            if (event != XmlPullParser.START_TAG || !"body".equals(parser.getName())) {
                throw new BOSHException("Root element was not 'body' in: " + xml);
            }
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String ns = parser.getAttributeNamespace(i);
                // Unprefixed attributes have no namespace in XML; filing them under the BOSH URI
                // lets callers look them up with that namespace.
                if (ns == null || ns.length() == 0) {
                    ns = MapKey.BOSH_NS_URI;
                }
                result.put(new MapKey(ns, parser.getAttributeName(i)), parser.getAttributeValue(i));
            }
            return result;
        } catch (BOSHException e) {
            throw e;
        } catch (Exception e) {
            throw new BOSHException("Could not parse body: " + xml, e);
        }
    }
}
