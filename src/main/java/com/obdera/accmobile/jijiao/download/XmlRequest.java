/*
 * Volley request that POSTs a caller-supplied XML string and turns the XML reply into a small
 * string map. The body is the first element of params, which setParams must fill before the
 * request is queued. parseNetworkResponse runs on a Volley worker thread and, through
 * parseResponseXml, reads only a msg and a time element. deliverResponse then passes the resulting
 * map to the listener.
 */
package com.obdera.accmobile.jijiao.download;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An XML request.
 */
public class XmlRequest extends Request<Map<String, String>> {
	private Response.Listener<Map<String, String>> listener;
	/**
	 * getBody casts the first element to String, so params must hold a String in position 0 before
	 * the request is sent.
	 */
	private Object[] params;

	@Override
	protected void deliverResponse(Map<String, String> response) {
		deliverResult(response);
	}

	public XmlRequest(String url, Response.Listener<Map<String, String>> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
	}

	/**
	 * Parses with external entities and external DTD loading turned off wherever the parser
	 * supports those features. No msg element gives code "1", a msg element with content gives
	 * "0", and an empty msg element leaves code unset. For example, <ret><time>10</time></ret>
	 * yields code "1" and time "10". A parse error returns the map built so far, often empty.
	 */
	public static Map<String, String> parseResponseXml(Object stream) {
		Map<String, String> resultMap = new HashMap<String, String>();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			setFeatureIfSupported(factory,
					"http://xml.org/sax/features/external-general-entities", false);
			setFeatureIfSupported(factory,
					"http://xml.org/sax/features/external-parameter-entities", false);
			setFeatureIfSupported(factory,
					"http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder;
			builder = factory.newDocumentBuilder();
			// The argument must be an InputStream; any other type fails the cast, which is caught
			// below and gives an empty map.
			InputStream in = (InputStream) stream;
			Document document = builder.parse(in);
			Element root = document.getDocumentElement();
			// getElementsByTagName searches the whole tree, so the first msg or time element at
			// any depth is used.
			NodeList msg = root.getElementsByTagName("msg");
			NodeList time = root.getElementsByTagName("time");
			Node node = msg.item(0);
			// 有msg节点但内容为空时不写入code
			if (node != null) {
				if (node.getFirstChild() != null) {
					resultMap.put("code", "0");
				}
			} else {
				resultMap.put("code", "1");
			}
			Node timeNode = time.item(0);
			if (timeNode != null) {
				if (timeNode.getFirstChild() != null) {
					resultMap.put("time", timeNode.getFirstChild()
							.getNodeValue());
				}
			}
			return resultMap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultMap;
	}

	/**
	 * An unsupported feature raises ParserConfigurationException, which is ignored so parsing goes
	 * ahead with the parser's defaults.
	 */
	private static void setFeatureIfSupported(DocumentBuilderFactory factory,
			String name, boolean value) {
		try {
			factory.setFeature(name, value);
		} catch (ParserConfigurationException e) {
			// the parser does not support this feature
		}
	}

	@Override
	protected Response<Map<String, String>> parseNetworkResponse(
			NetworkResponse response) {
		Map<String, String> result;
		try {
			// Malformed XML is handled inside parseResponseXml and still yields success with a
			// partial or empty map; this catch covers other exceptions on the way there.
			result = parseResponseXml(toInputStream(response));
		} catch (Exception e) {
			e.printStackTrace();
			return Response.error(new ParseError());
		}
		return Response.success(result,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	public String getBodyContentType() {
		return "text/xml; charset=UTF-8";
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Charset", "UTF-8");
		headers.put("Content-Type", "text/xml; charset=UTF-8");
		return headers;
	}

	/**
	 * Returns the raw POST data to be sent.
	 */
	@Override
	public byte[] getBody() {
		String data = (String) params[0];
		return data.getBytes();
	}

	protected void deliverResult(Map<String, String> response) {
		if (listener != null)
			listener.onResponse(response);
	}

	public void setParams(Object[] params) {
		this.params = params;
	}

	public InputStream toInputStream(NetworkResponse response) {
		// Wraps the raw reply bytes; a null response gives a null stream, and parsing it fails
		// inside parseResponseXml, which then returns an empty map.
		return response != null ? new ByteArrayInputStream(response.data)
				: null;
	}
}
