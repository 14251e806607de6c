/*
 * Parses configuration XML into a flat map from tag to text in fromXml, and answers lookups with
 * getValue. fromXml returns null rather than an empty parser, both for empty text and for any
 * parse failure, so callers must check for null.
 */
package app.config.remote;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// The app's configuration XML as a map: each element under the root gives its tag and its text.
public class XmlMapParser {
    public final HashMap<String, String> values = new HashMap<>();

    public static XmlMapParser fromXml(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            XmlMapParser parser = new XmlMapParser();
            NodeList children = root.getChildNodes();
            // Only the root's direct children are read; text nodes and comments between them fail
            // the element check and are skipped.
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    // getTextContent also joins the text of nested elements, and a repeated tag
                    // overwrites the earlier one; for example, <c><age_tip> 3 </age_tip></c>
                    // stores age_tip -> "3".
                    parser.values.put(child.getNodeName(), child.getTextContent().trim());
                }
            }
            return parser;
        } catch (Exception e) {
            return null;
        }
    }

    public String getValue(String key, String defValue) {
        String value = values.get(key);
        return value != null ? value : defValue;
    }
}
