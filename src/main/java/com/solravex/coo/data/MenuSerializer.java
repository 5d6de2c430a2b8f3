/*
 * Converts a list of MenuItem to and from Gson JSON, wrapping it in ListHolder so the text is an
 * object with a single menuItems field rather than a bare array.
 */
package com.solravex.coo.data;

import com.google.gson.Gson;
import com.solravex.coo.model.MenuItem;

import java.util.List;

public class MenuSerializer {

    public static final String DATA_FORMAT = "json";

    /**
     * The field name becomes the JSON key, so renaming it would stop previously saved lists from
     * being read back.
     */
    private static class ListHolder {
        List<MenuItem> menuItems;

        public ListHolder() {
        }

        public ListHolder(List<MenuItem> headers) {
            this.menuItems = headers;
        }
    }

    public String serializeList(List<MenuItem> menuItems) {
        return getSerializer().toJson(new ListHolder(menuItems));
    }

    public List<MenuItem> deserializeList(String serializedMenuItems) {
        return getDeserializer().fromJson(serializedMenuItems, ListHolder.class).menuItems;
    }

    private Gson getDeserializer() {
        return new Gson();
    }

    private Gson getSerializer() {
        return new Gson();
    }
}
