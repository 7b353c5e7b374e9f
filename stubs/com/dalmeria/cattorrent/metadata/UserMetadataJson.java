// Stand-in for the Crashlytics user metadata JSON object.
package com.dalmeria.cattorrent.metadata;

import org.json.JSONObject;

public class UserMetadataJson extends JSONObject {
}
