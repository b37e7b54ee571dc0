/*
 * Stand-in for the TalkingData analytics SDK (not served by any registry): an event is written
 * to the log under the tag "TCAgent" instead of being sent.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class TCAgent {

    public static void onEvent(Context context, String eventId, String label, Map map) {
        Log.i("TCAgent", eventId + "|" + label + "|" + (map == null ? "{}" : new TreeMap(map)));
    }
}
