/*
 * SAX handler that turns a weather XML response into two lists, one of forecast entries and one of
 * advice tips. startElement records the open tag, begins a new entry at date or a new tip at
 * title, and empties the text buffer. characters writes the text gathered so far into the matching
 * field of the current object. endElement appends the entry at temperature or the tip at des, then
 * clears the tag. Names are matched case-insensitively on the qualified name. A forecast field
 * must follow a date element and a tip field must follow a title, or the setter call has no
 * current object.
 */
package cn.com.pelrara.publicinspect.service;

import cn.com.pelrara.publicinspect.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class WeatherXmlHandler extends DefaultHandler {
    /**
     * Holds the element whose text is being read. It is null after any closing tag, so text
     * between elements is dropped.
     */
    private String currentTag = null;
    private List weatherInfos = new ArrayList();
    private List weatherTips = new ArrayList();
    private WeatherInfo currentInfo = null;
    private WeatherTip currentTip = null;
    /**
     * characters may deliver an element's text in several chunks. Each call appends here and sets
     * the field again with the whole text so far.
     */
    private StringBuilder currentText = new StringBuilder();

    @Override
    public final void characters(char ac[], int i, int j) {
        if (currentTag != null) {
            currentText.append(ac, i, j);
            // The full buffer goes through XmlUtil.clean on every chunk, so the last setter call
            // for an element carries all of its text.
            String s = XmlUtil.clean(currentText.toString());
            // Example: for a weather element whose text arrives as "Sun" then "ny", setWeather is
            // called with "Sun" and then "Sunny".
            if ("date".equalsIgnoreCase(currentTag)) {
                currentInfo.setDate(s);
            } else if ("dayPictureUrl".equalsIgnoreCase(currentTag)) {
                currentInfo.setDayPictureUrl(s);
            } else if ("nightPictureUrl".equalsIgnoreCase(currentTag)) {
                currentInfo.setNightPictureUrl(s);
            } else if ("weather".equalsIgnoreCase(currentTag)) {
                currentInfo.setWeather(s);
            } else if ("wind".equalsIgnoreCase(currentTag)) {
                currentInfo.setWind(s);
            } else if ("temperature".equalsIgnoreCase(currentTag)) {
                currentInfo.setTemperature(s);
            } else if ("title".equalsIgnoreCase(currentTag)) {
                currentTip.setTitle(s);
            } else if ("zs".equalsIgnoreCase(currentTag)) {
                currentTip.setIndex(s);
            } else if ("tipt".equalsIgnoreCase(currentTag)) {
                currentTip.setTipType(s);
            } else if ("des".equalsIgnoreCase(currentTag)) {
                currentTip.setDescription(s);
            }
        }
    }

    @Override
    public final void endElement(String s, String s1, String s2) {
        // Only the qualified name (s2) is compared. Closing temperature commits the current entry
        // and closing des commits the current tip; other closing tags add nothing.
        if (s2.equalsIgnoreCase("temperature")) {
            weatherInfos.add(currentInfo);
        } else if (s2.equalsIgnoreCase("des")) {
            weatherTips.add(currentTip);
        }
        // Clearing the tag here keeps whitespace or text after a closing tag out of the last
        // field.
        currentTag = null;
    }

    @Override
    public final void startElement(String s, String s1, String s2, Attributes attributes) {
        if (s2.equalsIgnoreCase("date")) {
            currentInfo = new WeatherInfo();
        } else if (s2.equalsIgnoreCase("title")) {
            currentTip = new WeatherTip();
        }
        // Each element starts with an empty buffer, so text from the previous element never runs
        // into this one.
        currentText.setLength(0);
        currentTag = s2;
    }

    /**
     * Returns the handler's own list, which is complete only after parsing ends.
     */
    public final List getWeatherInfos() {
        return weatherInfos;
    }

    public final List getWeatherTips() {
        return weatherTips;
    }
}
