/*
 * Turns JSON into map and organisation objects with org.json. parseOpenMapParams reads one JSON
 * object into an OpenMapParams. parseCorpList passes its string to HttpFetcher.fetch, parses the
 * reply's "corps" array and appends one CorpInfo per entry. For each entry, parseCorpInfo sets the
 * shared id, coordinates, short name and description before the list-specific fields are set.
 */
package app.data.parser;

import app.util.HttpFetcher;

import com.gartetor.zhihuiyixueyuan.document.CorpInfo;
import com.gartetor.zhihuiyixueyuan.document.OpenMapParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CorpParser {

  public static OpenMapParams parseOpenMapParams(String args) {
    OpenMapParams mapParams = new OpenMapParams();
    // Missing keys do not throw: optDouble gives NaN and optString gives an empty string. Only
    // malformed JSON reaches the catch, which returns the object with whatever was set before the
    // failure.
    try {
      JSONObject jobj = new JSONObject(args);
      double longitude = jobj.optDouble("longitude");
      mapParams.setLongitude(longitude);
      double latitude = jobj.optDouble("latitude");
      mapParams.setLatitude(latitude);
      String name = jobj.optString("name");
      mapParams.setName(name);
      String briefIntro = jobj.optString("briefIntro");
      mapParams.setMapAddress(briefIntro);
      String nearUrl = jobj.optString("nearUrl");
      mapParams.setMapName(nearUrl);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return mapParams;
  }

  /**
   * Returns false when fetch yields null or when any step throws, for example on a reply without a
   * "corps" array; entries added before a failure stay in corpList.
   */
  public static boolean parseCorpList(String js, List<CorpInfo> corpList) {
    try {
      js = HttpFetcher.fetch(js);
      if (js == null) {
        return false;
      }
      js = js.trim();
      JSONObject json = new JSONObject(js);
      JSONArray corps = json.optJSONArray("corps");
      for (int i = 0; i < corps.length(); i++) {
        CorpInfo corpInfo = new CorpInfo();
        // json is reused for each entry; a non-object entry gives null, so parseCorpInfo throws
        // and the method returns false.
        json = corps.optJSONObject(i);
        parseCorpInfo(json, corpInfo);
        corpInfo.setName(json.optString("corpname"));
        corpInfo.setLogoImage(json.optString("logoimg"));
        corpInfo.setPhone(json.optString("regioncode"));
        corpInfo.setCorpType(json.optInt("corptypeid"));
        corpInfo.setIntro(json.optString("corptypename"));
        corpList.add(corpInfo);
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Absent keys give 0 for corpid, NaN for the coordinates and an empty string for the text
   * fields.
   */
  public static void parseCorpInfo(JSONObject json, CorpInfo corpInfo) {
    corpInfo.setCorpId(json.optInt("corpid"));
    corpInfo.setLongitude(json.optDouble("longitude"));
    corpInfo.setLatitude(json.optDouble("latitude"));
    corpInfo.setShortName(json.optString("shortname"));
    corpInfo.setRemark(json.optString("description"));
    corpInfo.setIntro(json.optString("corptypename"));
  }

}
