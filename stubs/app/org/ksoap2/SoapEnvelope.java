// Stand-in for the ksoap2 library (not served by any registry): only the members this app calls, SOAP 1.1 over HTTP.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A SOAP 1.1 envelope: writes bodyOut into a Body and reads a reply's Body into bodyIn (a SoapFault
 * when the Body holds a Fault). What goes inside the Body is up to the subclass.
 */
public abstract class SoapEnvelope {

    public static final int VER11 = 110;

    protected static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    protected static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    protected static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    protected static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** The reply's Body content after parse: a SoapFault, or what parseBody made of its first element. */
    public Object bodyIn;

    /** What writeBody puts into the request's Body. */
    protected Object bodyOut;

    /** Written as soap:encodingStyle on the Envelope when set. */
    public String encodingStyle;

    /** Only SOAP 1.1 (VER11) is written, whatever the version given. */
    public SoapEnvelope(int version) {
    }

    /** Appends the content of the Body for bodyOut. */
    protected abstract void writeBody(StringBuilder out);

    /** Turns the first element of the reply's Body into bodyIn. */
    protected abstract Object parseBody(Element element);

    /** Writes the whole request document (used by the transport). */
    public void write(Writer writer) throws IOException {
        StringBuilder out = new StringBuilder();
        out.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        out.append("<soap:Envelope xmlns:soap=\"").append(ENV)
                .append("\" xmlns:soapenc=\"").append(ENC)
                .append("\" xmlns:xsi=\"").append(XSI)
                .append("\" xmlns:xsd=\"").append(XSD).append('"');
        if (encodingStyle != null) {
            out.append(" soap:encodingStyle=\"").append(escape(encodingStyle)).append('"');
        }
        out.append("><soap:Body>");
        writeBody(out);
        out.append("</soap:Body></soap:Envelope>");
        writer.write(out.toString());
        writer.flush();
    }

    /**
     * Reads a reply document (used by the transport). A Fault in the Body is kept in bodyIn and
     * thrown; a document that is not a SOAP envelope with a Body element throws
     * XmlPullParserException.
     */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            document = builder.parse(in);
        } catch (SAXException e) {
            throw new XmlPullParserException(e.getMessage());
        } catch (ParserConfigurationException e) {
            throw new XmlPullParserException(e.getMessage());
        }
        Element envelope = document.getDocumentElement();
        if (!"Envelope".equals(envelope.getLocalName())) {
            throw new XmlPullParserException("expected a SOAP Envelope, got <" + envelope.getNodeName() + ">");
        }
        Element body = firstChildElement(envelope, "Body");
        if (body == null) {
            throw new XmlPullParserException("SOAP Envelope has no Body");
        }
        Element content = firstChildElement(body, null);
        if (content == null) {
            throw new XmlPullParserException("SOAP Body is empty");
        }
        if ("Fault".equals(content.getLocalName())) {
            SoapFault fault = new SoapFault();
            fault.faultcode = childText(content, "faultcode");
            fault.faultstring = childText(content, "faultstring");
            bodyIn = fault;
            throw fault;
        }
        bodyIn = parseBody(content);
    }

    private static Element firstChildElement(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE
                    && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String childText(Element parent, String localName) {
        Element child = firstChildElement(parent, localName);
        return child == null ? null : child.getTextContent();
    }

    /** Escapes text for element content and attribute values. */
    protected static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
