/*
 * Splits binary payloads out of a JSON tree and puts them back. extractBinary walks JSONArray and
 * JSONObject values recursively and builds new containers in which each byte[] becomes a
 * placeholder object holding its index into the caller's buffer list. restoreBinary walks a tree
 * in place and swaps each placeholder back for the array at that index. A JSONException is logged
 * and makes the level where it occurred return null.
 */
package app.packet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BinaryPackets {

    public static final Logger logger = Logger.getLogger(BinaryPackets.class.getName());

    public static Object extractBinary(Object data, ArrayList<byte[]> buffers) {

        if (data == null) {
            return null;
        }

        if (data instanceof byte[]) {
            JSONObject placeholder = new JSONObject();
            try {
                placeholder.put("_placeholder", true);
                // num is the list size before the add, so it equals the index the array gets next;
                // for [b1, "x", b2] the result is [{_placeholder:true,num:0}, "x",
                // {_placeholder:true,num:1}] with buffers [b1, b2].
                placeholder.put("num", buffers.size());
            } catch (JSONException e) {
                logger.log(Level.WARNING, "An error occured while putting data to JSONObject", e);
                // Returning here leaves buffers untouched, because the add only runs after both
                // puts succeed.
                return null;
            }
            buffers.add((byte[]) data);
            return placeholder;

        } else if (data instanceof JSONArray) {
            JSONArray array = new JSONArray();
            JSONArray src = (JSONArray) data;
            int length = src.length();
            for (int i = 0; i < length; i++) {
                try {
                    array.put(i, extractBinary(src.get(i), buffers));
                } catch (JSONException e) {
                    logger.log(Level.WARNING, "An error occured while putting packet data to JSONObject", e);
                    return null;
                }
            }
            return array;

        } else if (data instanceof JSONObject) {
            JSONObject obj = new JSONObject();
            JSONObject src = (JSONObject) data;
            // Placeholder numbers follow this key iteration order; restoreBinary looks arrays up
            // by num, not by position in the tree.
            Iterator<String> keys = src.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    obj.put(key, extractBinary(src.get(key), buffers));
                } catch (JSONException e) {
                    logger.log(Level.WARNING, "An error occured while putting data to JSONObject", e);
                    return null;
                }
            }
            return obj;

        } else {
            // Strings, numbers, booleans and any other non-container value pass through unchanged.
            return data;
        }
    }

    /**
     * Unlike extractBinary, this modifies the containers it is given and returns those same
     * objects rather than copies.
     */
    public static Object restoreBinary(Object data, byte[][] buffers) {

        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0, length = array.length(); i < length; i++) {
                try {
                    array.put(i, restoreBinary(array.get(i), buffers));
                } catch (JSONException e) {
                    logger.log(Level.WARNING, "An error occured while putting packet data to JSONObject", e);
                    return null;
                }
            }
            return array;

        } else if (data instanceof JSONObject) {
            JSONObject obj = (JSONObject) data;

            if (obj.optBoolean("_placeholder")) {
                int num = obj.optInt("num", -1);
                // A missing or out-of-range num yields null: with two buffers, both num 2 and the
                // default -1 give null.
                return num >= 0 && num < buffers.length ? buffers[num] : null;
            } else {
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        obj.put(key, restoreBinary(obj.get(key), buffers));
                    } catch (JSONException e) {
                        logger.log(Level.WARNING, "An error occured while putting data to JSONObject", e);
                        return null;
                    }
                }
                return obj;
            }
        } else {
            return data;
        }
    }
}
