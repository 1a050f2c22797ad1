/*
 * Reports the edit count to each license domain in turn on a background thread and records the
 * reply. The first domain whose answer parses stores an authorization state and resets edit_count
 * to 0, and then the loop stops.
 */
package authorization;

import java.net.URL;

import org.json.JSONObject;

import util.EffectStateIndex;

public final class TrackingThread extends Thread implements Runnable {
  public int editCount;
  public String[] domains;
  public String token;

  @Override
  public final void run() {
    String[] domains = this.domains;
    int length = domains.length;
    int i = 0;
    // Tries each domain in turn until one answers
    while (i < length) {
      String domain = domains[i];
      try {
        String token = this.token;
        String countParam = new StringBuilder().append("&count=").append(editCount).toString();
        // Placeholders are filled in the template, then "&count=N" is appended, so count is always
        // the last query parameter.
        String url = "$DOMAIN$/track?apiKey=$API_TOKEN$&version=$VERSION$".replace("$DOMAIN$", domain)
            .replace("$API_TOKEN$", token).replace("$VERSION$", SdkContext.getVersionString()).concat(countParam);

        JSONObject jo = new JSONObject(UrlReader.readUrl(new URL(url)));
        int state;
        // A reply lacking "authorized" throws here and counts as a failed domain, just like a
        // network error.
        if (!jo.getBoolean("authorized")) {
          state = 3;
        } else {
          state = 2;
        }
        Authorization.getInstance();
        try {
          String prefsName = Authorization.PREFERENCES_NAME;
          SdkContext.getContext().getSharedPreferences(prefsName, 0).edit().putInt("authorization_state", EffectStateIndex.ordinal(state)).apply();
        } catch (Exception e1) {
        }
        Authorization.getInstance();
      } catch (Exception exception) {
        i++;
        continue;
      }
      try {
        String prefsName = Authorization.PREFERENCES_NAME;
        SdkContext.getContext().getSharedPreferences(prefsName, 0).edit().putInt("edit_count", 0).apply();
      } catch (Exception e) {
      }
      break;
    }
  }
}
