// Stand-in for ksoap2's SoapSerializationEnvelope (not served): writes the SOAP 1.1 request and reads the response body.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {
	public static final int VER11 = 110;
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The request, written into the Body. */
	public Object bodyOut;
	/** The response element of the Body, set by the transport. */
	public Object bodyIn;
	/** .NET services: the parameters take the method's namespace. */
	public boolean dotNet;
	/** Only SOAP 1.1 (VER11) is written. */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first property of the response element, e.g. the method's Result. */
	public Object getResponse() {
		return ((SoapObject) bodyIn).getProperty(0);
	}

	/** The envelope of bodyOut as XML text. */
	public String write() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		sb.append('<').append(request.getName()).append(" xmlns=\"").append(request.getNamespace()).append("\">");
		for (int i = 0; i < request.names.size(); i++) {
			String n = request.names.get(i);
			sb.append('<').append(n).append(dotNet ? ">" : " xmlns=\"\">")
					.append(escape(String.valueOf(request.values.get(i)))).append("</").append(n).append('>');
		}
		sb.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>");
		return sb.toString();
	}

	/** Reads a response envelope into bodyIn; a Fault is thrown as an IOException with its faultstring. */
	public void parse(InputStream in) throws IOException {
		Element root;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			root = f.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("bad SOAP response", e);
		}
		Element body = firstChild(root);
		while (body != null && !"Body".equals(body.getLocalName())) {
			body = next(body);
		}
		Element response = body == null ? null : firstChild(body);
		if (response == null) {
			throw new IOException("empty SOAP body");
		}
		// This stub throws on a Fault; ksoap2 keeps a SoapFault in bodyIn and getResponse throws
		// it.
		if ("Fault".equals(response.getLocalName())) {
			Element c = firstChild(response);
			while (c != null && !"faultstring".equals(c.getLocalName())) {
				c = next(c);
			}
			throw new IOException(c != null ? c.getTextContent() : "SOAP Fault");
		}
		bodyIn = read(response);
	}

	private static Object read(Element e) {
		Element child = firstChild(e);
		if (child == null) {
			// Leaf text is a String here; ksoap2 gives a SoapPrimitive, whose toString is that
			// text.
			return e.getTextContent();
		}
		SoapObject o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
		for (; child != null; child = next(child)) {
			o.addProperty(child.getLocalName(), read(child));
		}
		return o;
	}

	private static Element firstChild(Node n) {
		Node c = n.getFirstChild();
		while (c != null && c.getNodeType() != Node.ELEMENT_NODE) {
			c = c.getNextSibling();
		}
		return (Element) c;
	}

	private static Element next(Node n) {
		Node c = n.getNextSibling();
		while (c != null && c.getNodeType() != Node.ELEMENT_NODE) {
			c = c.getNextSibling();
		}
		return (Element) c;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
