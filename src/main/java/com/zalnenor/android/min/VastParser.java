/*
 * Parses a VAST document into a VastAd. It builds a DOM, checks the root and the version, makes
 * sure some Ad and then an ad at the subclass path exist, and collects tracker URLs through XPath.
 * Each failure becomes an error carrying a VAST code, and subclasses may override parseCreative to
 * read more.
 */
package com.zalnenor.android.min;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

/**
 * Parses a VAST document (versions 2 to 4) with XPath. Subclasses name the ad and creative paths
 * and read the creative's own elements.
 */
public abstract class VastParser {
    public abstract String getAdPath();

    public String getCreativePath() {
        // Only the first creative's Linear element is read.
        return getAdPath() + "/Creatives/Creative[1]/Linear";
    }

    public final VastAd parse(String xml) throws VastError {
        final Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace-unaware, so the XPath paths match plain element names.
            factory.setNamespaceAware(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // External entities and DTDs resolve to nothing: no file or URL is read.
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            doc = builder.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Any parser or configuration failure is reported as code 100.
            throw new VastInvalidException("XML parsing error: " + e.getMessage(), 100);
        }
        Element root = doc.getDocumentElement();
        if (root == null || !"VAST".equals(root.getNodeName())) {
            throw new VastInvalidException("root element is not VAST", 101);
        }
        String version = root.getAttribute("version");
        // Accepts 2, 3.0 or 4.2.1 and rejects 1.0, 5 or a missing attribute, which DOM reads as
        // empty.
        if (version == null || !version.trim().matches("[234](\\.\\d+)*")) {
            throw new UnsupportedVastVersionException(version);
        }
        XPath xpath = XPathFactory.newInstance().newXPath();
        try {
            // Checked before the ad path, so a response with no Ad at all gets 303, while Ads that
            // miss the subclass path get 101.
            NodeList ads = (NodeList) xpath.evaluate("//VAST/Ad", doc, XPathConstants.NODESET);
            if (ads.getLength() == 0) {
                throw new VastInvalidException("no ad in the VAST response", 303);
            }
            NodeList adNodes = (NodeList) xpath.evaluate(getAdPath(), doc, XPathConstants.NODESET);
            if (adNodes.getLength() == 0) {
                throw new VastInvalidException("no InLine ad", 101);
            }
            // The VastInvalidException thrown above is not caught below and reaches the caller.
            return parseCreative(doc, xpath, new VastAd());
        } catch (XPathExpressionException e) {
            // A bad XPath expression, for example from a subclass path, is code 100; a null
            // message becomes the text null.
            throw new VastInvalidException(String.valueOf(e.getMessage()), 100);
        }
    }

    /** Reads the ad's trackers: Impression, Error, Linear TrackingEvents and ClickTracking. */
    public VastAd parseCreative(Document doc, XPath xpath, VastAd vast) throws XPathExpressionException {
        // Evaluated against the whole document, so every matching element adds a URL, in document
        // order.
        parse(doc, xpath, getAdPath() + "/Impression", n -> addUrl(vast, VerificationData.impression, n));
        parse(doc, xpath, getAdPath() + "/Error", n -> addUrl(vast, VerificationData.error, n));
        parse(doc, xpath, getCreativePath() + "/VideoClicks/ClickTracking", n -> addUrl(vast, VerificationData.click, n));
        parse(doc, xpath, getCreativePath() + "/TrackingEvents/Tracking", n -> {
            String event = XmlUtils.attribute(n.getAttributes(), "event");
            // The event attribute must equal a constant name exactly, case included; unknown or
            // missing events add nothing.
            for (VerificationData type : VerificationData.values()) {
                if (type.name().equals(event)) {
                    addUrl(vast, type, n);
                }
            }
        });
        return vast;
    }

    private static void addUrl(VastAd vast, VerificationData type, Node node) {
        String url = node.getTextContent();
        if (url != null && !url.trim().isEmpty()) {
            vast.addTracker(type, url.trim());
        }
    }

    /**
     * Runs the callback for each match in document order; an exception in the callback stops the
     * remaining matches.
     */
    public void parse(Document doc, XPath xpath, String expression, Callback<Node> perMatch) throws XPathExpressionException {
        NodeList nodes = (NodeList) xpath.evaluate(expression, doc, XPathConstants.NODESET);
        for (int i = 0; i < nodes.getLength(); i++) {
            perMatch.accept(nodes.item(i));
        }
    }
}
