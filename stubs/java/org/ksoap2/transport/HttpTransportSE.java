// Stand-in for ksoap2's HttpTransportSE (not served): posts a SOAP 1.1 envelope over HTTP and parses the answer.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** Posts the envelope's request with the SOAPAction header and reads the response into envelope.bodyIn. */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		byte[] request = envelope.write().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		// A null action goes out as "null" here; ksoap2 sends an empty quoted string.
		conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		conn.setFixedLengthStreamingMode(request.length);
		try {
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();
			// SOAP 1.1 sends a Fault with status 500, so the error stream is parsed as well.
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			envelope.parse(in);
			in.close();
		} finally {
			conn.disconnect();
		}
	}
}
