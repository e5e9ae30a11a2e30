/*
 * Stand-in for the SOAP library's serialization envelope (no registry here serves the library):
 * writes a SOAP 1.1 request from bodyOut and reads a reply into bodyIn.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Writes the request as a string and reads the reply with the JDK DOM parser; parse keeps only the
 * first Body element and each of its child elements' text.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET services: the properties are in the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The request as SOAP 1.1 XML. */
    public String write() {
        SoapObject body = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
        if (dotNet) {
            xml.append('<').append(body.name).append(" xmlns=\"").append(body.namespace).append("\">");
        } else {
            xml.append("<n0:").append(body.name).append(" xmlns:n0=\"").append(body.namespace).append("\">");
        }
        for (int i = 0; i < body.names.size(); i++) {
            String name = body.names.get(i);
            xml.append('<').append(name).append('>').append(escape(String.valueOf(body.values.get(i))))
                    .append("</").append(name).append('>');
        }
        xml.append(dotNet ? "</" + body.name + ">" : "</n0:" + body.name + ">");
        return xml.append("</v:Body></v:Envelope>").toString();
    }

    /** Reads the reply: the first element of the Body becomes bodyIn. */
    public void parse(byte[] reply) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
        Element body = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
        Element first = firstElement(body);
        if (first == null) {
            throw new Exception("empty SOAP body");
        }
        if ("Fault".equals(first.getLocalName()) && ENV.equals(first.getNamespaceURI())) {
            bodyIn = new SoapFault(childText(first, "faultcode"), childText(first, "faultstring"));
            return;
        }
        SoapObject result = new SoapObject(first.getNamespaceURI(), first.getLocalName());
        for (Node n = first.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                // Each reply value is stored as a String, and a nested element flattens to its
                // text; the SOAP library gives a SoapPrimitive here and a SoapObject for a nested
                // element.
                result.addProperty(n.getLocalName(), n.getTextContent());
            }
        }
        bodyIn = result;
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String childText(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getLocalName())) {
                return n.getTextContent();
            }
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
