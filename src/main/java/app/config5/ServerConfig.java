/*
 * Builds an in-memory configuration from one JSON object: two integer fields, two optional Range
 * records, an optional ItemList, and Section records kept both in a list and in a map by name. All
 * parsing happens in the constructor under one catch, so the first exception stops it and leaves
 * later fields at Java defaults. Range, ItemList, ItemInfo and Section are non-static inner
 * classes, so each instance is created through an enclosing ServerConfig.
 */
package app.config5;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;
import app.core3.NativeLog;

import android.support.util.t1mnq7s;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerConfig {
    public String logTag = ServerConfig.class.getSimpleName();

    public int code;
    public int status;
    public Range range;
    public Range extraRange;
    public ItemList itemList;

    public List<Section> sections;

    public HashMap<String, Section> sectionsByName;

    static {
        // Runs once when the class is initialized, so it precedes every constructor call and every
        // native method call on this class.
        t1mnq7s.classesInit0(103);
    }

    /**
     * Native methods have no Java body; calling one before its library is loaded throws
     * UnsatisfiedLinkError.
     */
    public native int O0O0ooO();

    public native Range OOooO0O();

    public native int o0o0ooo0();

    public native Range o0ooOOo();

    public native ItemList ooooO0O();

    public ServerConfig(JSONObject jo) {
        // Null input only logs and returns, so code and status stay 0 and every reference field,
        // sections included, stays null.
        if (jo == null) {
            NativeLog.log(logTag, StringDecoderB.decrypt(new byte[]{}, 251));
            return;
        }

        try {
            this.code = jo.optInt(StringDecryptor.decrypt2(new byte[]{67, 109, 73, 78, 101, 105, 86, 73, 75, 86, 69, 61, 10}, 121));
            this.status = jo.optInt(StringDecryptor.decrypt2(new byte[]{}, 218));

            // range is assigned only when the check finds an object; otherwise it stays null
            // without a log entry, unlike extraRange below.
            if (jo.optJSONObject(StringDecoderB.decrypt(new byte[]{}, 244)) != null) {
                JSONObject rangeData = jo.optJSONObject(StringDecryptor.decrypt2(new byte[]{}, 174));

                this.range = new Range(rangeData);
            }

            if (jo.optJSONObject(StringDecryptor.decrypt2(new byte[]{}, 191)) != null) {
                JSONObject rangeData = jo.optJSONObject(StringDecoderB.decrypt(new byte[]{}, 148));

                this.extraRange = new Range(rangeData);
            } else {
                NativeLog.log(logTag, StringDecryptor.decrypt2(new byte[]{}, 230));
            }

            if (jo.optJSONArray(StringDecryptor.decrypt2(new byte[]{}, 101)) != null) {
                JSONArray itemList = jo.optJSONArray(StringDecoderB.decrypt(new byte[]{}, 155));

                this.itemList = new ItemList(itemList);
            }

            JSONArray jsonSections = jo.optJSONArray(StringDecoderB.decrypt(new byte[]{}, 159));
            // Both collections are allocated once parsing gets here, so a missing or empty
            // sections array leaves them empty rather than null.
            this.sections = new ArrayList<ServerConfig.Section>();
            this.sectionsByName = new HashMap<String, ServerConfig.Section>();

            if (jsonSections != null && jsonSections.length() > 0) {
                for (int i = 0; i < jsonSections.length(); i++) {
                    // getJSONObject throws when an element isn't an object; the outer catch then
                    // ends the loop, keeping the sections already added.
                    JSONObject sectionJson = jsonSections.getJSONObject(i);

                    Section section = new Section(sectionJson);

                    // With duplicate names, the map keeps only the last section while the list
                    // keeps every one in array order.
                    sectionsByName.put(Section.getName(section), section);
                    this.sections.add(section);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class Range {
        public int start;
        public int end;
        public int step;
        public int startOffset;
        public int endOffset;
        public int repeat;

        /**
         * Each of the six fields becomes 0 when its key is missing; jo must be non-null or the
         * first optInt throws a NullPointerException.
         */
        public Range(JSONObject jo) {
            this.start = jo.optInt(StringDecoderB.decrypt(new byte[]{}, 121));
            this.end = jo.optInt(StringDecoderB.decrypt(new byte[]{}, 42));
            this.step = jo.optInt(StringDecoderB.decrypt(new byte[]{}, 30));
            this.startOffset = jo.optInt(StringDecoderB.decrypt(new byte[]{}, 57));
            this.endOffset = jo.optInt(StringDecryptor.decrypt2(new byte[]{}, 71));
            this.repeat = jo.optInt(StringDecryptor.decrypt2(new byte[]{}, 55));
        }
    }

    public class ItemList {
        public List<ItemInfo> items = new ArrayList<ItemInfo>();

        public HashMap<String, ItemInfo> itemsByName = new HashMap<String, ItemInfo>();

        public ItemList(JSONArray ja) {
            try {
                // A non-object element ends the loop through the catch, keeping items read so far;
                // a repeated name leaves the later item in the map while the list holds both.
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);

                    ItemInfo itemInfo = new ItemInfo(jo);

                    items.add(itemInfo);
                    itemsByName.put(itemInfo.name, itemInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ItemInfo {
        public String name;
        public int type;
        public int value;
        public int min;
        public int max;
        public int weight;
        public int priority;
        public int flags;
        public int level;

        public ItemInfo(JSONObject jo) {
            this.name = jo.optString(StringDecoderB.decrypt(new byte[]{}, 9));
            this.type = jo.optInt(StringDecoderB.decrypt(new byte[]{}, 130));
            this.value = jo.optInt(StringDecoderB.decrypt(new byte[]{}, 215));
            this.min = jo.optInt(StringDecryptor.decrypt2(new byte[]{}, 101));
            this.max = jo.optInt(StringDecryptor.decrypt2(new byte[]{}, 173));
            this.weight = jo.optInt(StringDecoderB.decrypt(new byte[]{}, 215));
            this.priority = jo.optInt(StringDecryptor.decrypt2(new byte[]{}, 206));
            this.flags = jo.optInt(StringDecryptor.decrypt2(new byte[]{}, 76));
            // level defaults to -1 rather than 0 when absent, so 0 stays a real level value.
            this.level = jo.optInt(StringDecoderB.decrypt(new byte[]{}, 255), -1);
        }
    }

    public class Section {
        public String name;
        public int id;
        public int value;
        public int weight;
        public int index;

        public Section(JSONObject jo) {
            this.name = jo.optString(StringDecoderB.decrypt(new byte[]{}, 208));
            // id and index default to -1 when absent, letting callers tell a missing value from an
            // explicit 0.
            this.id = jo.optInt(StringDecoderB.decrypt(new byte[]{}, 14), -1);
            this.value = jo.optInt(StringDecoderB.decrypt(new byte[]{}, 1));
            this.weight = jo.optInt(StringDecryptor.decrypt2(new byte[]{}, 41));
            this.index = jo.optInt(StringDecoderB.decrypt(new byte[]{}, 29), -1);
        }

        /**
         * Static accessor used by the ServerConfig constructor to get the map key for each
         * section.
         */
        public static String getName(Section section) {
            return section.name;
        }
    }
}
