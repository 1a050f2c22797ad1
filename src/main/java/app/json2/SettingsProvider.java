/*
 * Contract for building app settings from a JSON object and a session config provider, which may
 * throw JSONException while parsing.
 */
package app.json2;

import app.session.SessionConfigProvider;

import org.json.JSONException;
import org.json.JSONObject;

public interface SettingsProvider {

    AppSettings parse(SessionConfigProvider configProvider, JSONObject jsonObject) throws JSONException;
}
