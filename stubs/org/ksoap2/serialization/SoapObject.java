// Stand-in for ksoap2-android (no registry reached here serves it): an element with named
// properties, each a SoapObject, a SoapPrimitive or a plain value.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps names and values in two parallel lists in insertion order, so one index addresses a
 * property in both; a name lookup takes the first match.
 */
public class SoapObject {
  private final String namespace;
  private final String name;
  private final List<String> names = new ArrayList<>();
  private final List<Object> values = new ArrayList<>();

  public SoapObject(String namespace, String name) {
    this.namespace = namespace;
    this.name = name;
  }

  public String getNamespace() {
    return namespace;
  }

  public String getName() {
    return name;
  }

  public SoapObject addProperty(String name, Object value) {
    names.add(name);
    values.add(value);
    return this;
  }

  public SoapObject addSoapObject(SoapObject soapObject) {
    return addProperty(soapObject.getName(), soapObject);
  }

  public Object getProperty(int index) {
    return values.get(index);
  }

  public Object getProperty(String name) {
    int index = names.indexOf(name);
    if (index < 0) {
      throw new RuntimeException("illegal property: " + name);
    }
    return values.get(index);
  }

  public String getPropertyName(int index) {
    return names.get(index);
  }

  public int getPropertyCount() {
    return values.size();
  }

  @Override
  public String toString() {
    StringBuilder text = new StringBuilder(name).append('{');
    for (int i = 0; i < values.size(); i++) {
      text.append(names.get(i)).append('=').append(values.get(i)).append("; ");
    }
    return text.append('}').toString();
  }
}
