// Stand-in for com.facebook.model.GraphObject of the Facebook SDK 3, which no registry serves: the
// properties of a Graph answer.
package com.facebook.model;

import java.util.HashMap;
import java.util.Map;

public class GraphObject {

    private final Map<String, Object> properties;

    public GraphObject(Map<String, Object> properties) {
        this.properties = new HashMap<String, Object>(properties);
    }

    /** The property's value, or null when the answer has none. */
    public Object getProperty(String name) {
        return properties.get(name);
    }
}
