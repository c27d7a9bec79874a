// Stand-in for fr.arnaudguyon.xmltojsonlib (no registry reached here serves it): converts an XML
// text to a JSONObject. Repeated sibling elements become a JSONArray, a single one a JSONObject,
// and a text-only element a string.
package fr.arnaudguyon.xmltojsonlib;

import android.util.Xml;

import java.io.StringReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class XmlToJson {
  private final JSONObject json;

  private XmlToJson(JSONObject json) {
    this.json = json;
  }

  /** Null when the XML could not be read. */
  public JSONObject toJson() {
    return json;
  }

  public static class Builder {
    private final String xml;

    public Builder(String xml) {
      this.xml = xml;
    }

    public XmlToJson build() {
      try {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        JSONObject root = new JSONObject();
        parser.nextTag();
        root.put(parser.getName(), read(parser));
        return new XmlToJson(root);
      } catch (Exception e) {
        return new XmlToJson(null);
      }
    }

    private static Object read(XmlPullParser parser) throws Exception {
      JSONObject object = null;
      StringBuilder text = new StringBuilder();
      while (parser.next() != XmlPullParser.END_TAG) {
        // Attributes are never read, so they are lost, unlike the library, which adds each as a
        // key of the element's JSON object.
        if (parser.getEventType() == XmlPullParser.START_TAG) {
          if (object == null) {
            object = new JSONObject();
          }
          String name = parser.getName();
          add(object, name, read(parser));
        } else if (parser.getEventType() == XmlPullParser.TEXT) {
          text.append(parser.getText());
        }
      }
      return object != null ? object : text.toString();
    }

    private static void add(JSONObject object, String name, Object value) throws JSONException {
      Object previous = object.opt(name);
      if (previous == null) {
        object.put(name, value);
      } else if (previous instanceof JSONArray) {
        ((JSONArray) previous).put(value);
      } else {
        object.put(name, new JSONArray().put(previous).put(value));
      }
    }
  }
}
