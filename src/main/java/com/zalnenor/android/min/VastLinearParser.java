/*
 * Parses the first Ad's InLine element of a VAST document into a VastAd. It first runs the base
 * creative parse, then adds the creative's media files, click-throughs and the mandatory duration.
 * After that come the AdServingId, the UniversalAdIds of the first creative and the optional
 * AdParameters. Creative paths come from getCreativePath in the base parser. A missing duration
 * aborts parsing with an invalid-VAST error that carries the ad's error URLs.
 */
package com.zalnenor.android.min;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import lombok.SneakyThrows;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * VAST Linear Ad format
 *
 */
public final class VastLinearParser extends VastParser {

    @Override
    public final String getAdPath() {
        return "//VAST/Ad[1]/InLine";
    }

    @Override
    public final VastAd parseCreative(final Document parentDoc,
                                      final XPath xpath,
                                      VastAd vast)
            throws XPathExpressionException {
        // The base parse runs first and its result replaces vast, so every value below is added to
        // the object it returns.
        vast = super.parseCreative(parentDoc, xpath, vast);

        // parse "MediaFiles" sections
        // MediaFile
        {
            NodeList mediaFilesNodes =
                    (NodeList) xpath.evaluate(getCreativePath() + "/MediaFiles/MediaFile", parentDoc,
                            XPathConstants.NODESET);

            // parse every MediaFile section
            for (int i = 0; i < mediaFilesNodes.getLength(); i++) {

                Node mediaFileNode = mediaFilesNodes.item(i);
                // The URL is the trimmed text of the element. An element with only whitespace is
                // skipped, so it never becomes a MediaFile.
                String mediaUrl = mediaFileNode.getTextContent().trim();

                if (mediaUrl.length() > 0) {
                    NamedNodeMap attributes = mediaFileNode.getAttributes();
                    String mimeType = XmlUtils.attribute(attributes, "type");

                    // A width, height or bitrate that is absent or not an integer stays 0. For
                    // example, width="640px" fails parseInt and gives 0.
                    int width = 0;
                    String widthStr = XmlUtils.attribute(attributes, "width");
                    if (widthStr != null) {
                        try {
                            width = Integer.parseInt(widthStr);
                        } catch (Exception ignored) {
                        }
                    }

                    int height = 0;
                    String heightStr = XmlUtils.attribute(attributes, "height");
                    if (heightStr != null) {
                        try {
                            height = Integer.parseInt(heightStr);
                        } catch (Exception ignored) {
                        }
                    }

                    int bitrate = 0;
                    String bitrateStr = XmlUtils.attribute(attributes, "bitrate");
                    if (bitrateStr != null) {
                        try {
                            bitrate = Integer.parseInt(bitrateStr);
                        } catch (Exception ignored) {
                        }
                    }

                    // scalable falls back to false and maintainAspectRatio to true when the
                    // attribute does not give a value.
                    boolean scalable = XmlUtils.booleanAttribute(attributes, "scalable", false);
                    boolean maintainAspectRatio = XmlUtils.booleanAttribute(attributes, "maintainAspectRatio", true);

                    String apiFramework = XmlUtils.attribute(attributes, "apiFramework");

                    MediaFile mediaFile = new MediaFile(mediaUrl, mimeType, width, height,
                            bitrate, scalable, maintainAspectRatio, apiFramework);

                    // Media files are appended in document order, after any that the base parse
                    // already added.
                    vast.mediaFiles.add(mediaFile);
                }
            }
        }

        // Click-throughs are read before the duration. A missing duration therefore throws only
        // after the media files and click-throughs have been added to vast.
        applyClickThrough(parentDoc, xpath, vast);
        parseDuration(parentDoc, xpath, vast);

        // get the <AdServingId/> content
        {
            // Only the first AdServingId is used, trimmed. This path names the first Ad's InLine
            // directly instead of using getAdPath.
            NodeList adIds = (NodeList)
                    xpath.evaluate("//VAST/Ad[1]/InLine/AdServingId", parentDoc, XPathConstants.NODESET);
            if (adIds.getLength() > 0) {
                Node elem = adIds.item(0);
                String value = elem.getTextContent();
                if (value != null) {
                    vast.adServingId = value.trim();
                }

            }
        }

        // get the <UniversalAdIds/> content
        {
            // This looks only under the first Creative, not under the creative path used for media
            // files.
            String universalAdsPath =
                    MessageFormatter.format("//VAST/Ad[1]/InLine", "/Creatives/Creative[1]/UniversalAdId");

            NodeList universalAdIds = (NodeList)
                    xpath.evaluate(universalAdsPath, parentDoc, XPathConstants.NODESET);

            for (int i = 0, l = universalAdIds.getLength(); i < l; ++i) {
                final Node elem = universalAdIds.item(i);
                final NamedNodeMap attrs = elem.getAttributes();

                final String registry = XmlUtils.attribute(attrs, "idRegistry");

                final String videoId = elem.getTextContent();

                // Every UniversalAdId element is added, duplicates included. The text is trimmed,
                // and the registry is kept as the attribute lookup returns it.
                final UniversalAdId adId = new UniversalAdId(registry, videoId == null ? null : videoId.trim());
                vast.universalAdIds.add(adId);
            }
        }


        // get <AdParameters/> content
        // <AdParameters/> is optional.
        {
            // Only the first AdParameters element is read, and its text is stored untrimmed.
            NodeList adParameters = (NodeList)
                    xpath.evaluate(getCreativePath() + "/AdParameters", parentDoc, XPathConstants.NODESET);
            if (adParameters.getLength() > 0) {
                Node elem = adParameters.item(0);
                vast.adParameters = elem.getTextContent();
            }
        }

        return vast;
    }

    public final void applyClickThrough(Document doc, XPath xpath, VastAd vast)
            throws XPathExpressionException {

        // Each ClickThrough element found under the creative's VideoClicks is passed to
        // vast.addClickThrough.
        parse(doc, xpath, getCreativePath() + "/VideoClicks/ClickThrough",
                e -> vast.addClickThrough(e));
    }

    @SneakyThrows
    public final void parseDuration(final Document parentDoc, XPath xpath, VastAd vastAd) {
        NodeList durationNodes =
                (NodeList) xpath.evaluate(getCreativePath() + "/Duration", parentDoc, XPathConstants.NODESET);

        // prepare for an exception
        Collection<String> errorUrls = Preconditions.mapOrDefault(
                (Collection<UrlTarget>) vastAd.trackers.get(VerificationData.error),
                VastLinearParser::urlsOf, Collections.emptyList());

        // The error URLs above are gathered before the checks, so both failure paths attach them.
        // Each failure is a VastInvalidException with code 101.
        if (durationNodes.getLength() == 0) {
            // <Duration/> is mandatory for Linear
            VastError linearError = new VastInvalidException(
                    "Linear is missing Duration element", 101
            );
            linearError.urls.addAll(errorUrls);
            throw linearError;
        }

        Node duration = durationNodes.item(0);
        String durationValue = duration.getTextContent();
        if (durationValue == null) {
            VastError linearError = new VastInvalidException(
                    "Duration value is not set", 101
            );
            linearError.urls.addAll(errorUrls);
            throw linearError;
        }

        // Only the first Duration element is parsed into the ad's duration.
        vastAd.duration = XmlUtils.parseTime(durationValue);
    }

    /**
     * Maps each tracker target to its URL, keeping the collection's order.
     */
    public static List<String> urlsOf(Collection<UrlTarget> targets) {
        return Pipeline.of(targets)
                .map(UrlTarget::getUrl)
                .values;
    }
}
