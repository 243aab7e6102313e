/*
 * parseWebSites maps each object in the array to a WebSite from its sitename, siteurl and tagcolor
 * keys. Missing keys become empty strings, and elements that are not objects are skipped.
 */
package lib.reader.app.core.util;

import com.nornenix.ebook.app.bean.WebSite;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the API server's JSON into beans.
 */
public class JsonParser {
    public static List<WebSite> parseWebSites(JSONArray array) {
        List<WebSite> sites = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject site = array.optJSONObject(i);
            if (site != null) {
                sites.add(new WebSite(site.optString("sitename"), site.optString("siteurl"), site.optString("tagcolor")));
            }
        }
        return sites;
    }
}
