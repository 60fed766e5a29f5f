/* Stand-in for the maker's JS bridge library: a native module that a page calls by module and name. */
package com.qualator.lib.wdjsbridge.interfaces;

import org.json.JSONObject;

import java.util.List;

public interface IPlugin {
    String module();

    /** The names of the calls that this module answers. */
    List<String> identifiers();

    void handle(String name, JSONObject content, ICallback callback);
}
