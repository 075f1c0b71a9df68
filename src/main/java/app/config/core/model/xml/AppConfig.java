/*
 * Loads a JSON configuration made of sections of items, rules and groups, taken either from a
 * bundled asset or from text held inside an XML file in the app's files directory. load reads the
 * asset first and keeps it if its enabled flag is set; otherwise it tries the stored XML copy.
 * parseConfig turns text into an AppConfig through parseJson, which fills the three lists through
 * the nested types' parse methods and then records the source text. The static Note field is
 * shared by every instance and is overwritten whenever a parsed config carries a non-empty note.
 */
package app.config.core.model.xml;

import app.base.core.util.text.StringDecoder;
import app.base.core.util.text.StringTable;
import app.asset.config.JsonFieldReader;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * Holds one parsed configuration; the public lists are cleared and refilled each time the matching
 * parse method runs, so an instance reflects only its latest parse.
 */
public class AppConfig {

    /**
     * Unlike the other list types this one is a non-static inner class, so creating one needs an
     * enclosing AppConfig, which the rules field initializer supplies.
     */
    public class RuleList extends ArrayList<Rule> {
    }

    /**
     * One rule entry whose parse copies every field into params, so callers can read all of them
     * as strings by key.
     */
    public static class Rule {
        public String description;
        public String name;
        public int priority;
        /**
         * Filled by parse with the fixed fields plus every extras entry; an extras key equal to a
         * fixed key overwrites the fixed value because extras are written last.
         */
        public final HashMap<String, String> params = new HashMap<>();
        /**
         * Stays null unless the JSON passes the has check below.
         */
        public HashMap<String, String> extras = null;
        public String[] tags = null;
        public String type;

        /**
         * Always returns true, so parseRules keeps every element it can read as an object.
         */
        public boolean parse(JSONObject json) {
            String joinedTags = "";
            this.name = JsonFieldReader.readString(json, StringTable.get(new byte[0], 42), "");
            this.description = JsonFieldReader.readString(json, StringDecoder.decode(new byte[0], 43), "");
            this.type = JsonFieldReader.readString(json, StringTable.get(new byte[0], 107), "");
            byte[] key = new byte[0];
            // Passes 100 as the fallback priority handed to the reader.
            this.priority = JsonFieldReader.readInt(json, StringTable.get(key, 11), 100);
            String tagText = JsonFieldReader.readString(json, StringTable.get(key, 14), "");
            // tags stays null for empty text, which makes the join block below be skipped.
            if (!TextUtils.isEmpty(tagText)) {
                this.tags = tagText.split(StringTable.get(key, 112));
            }
            this.params.put(StringDecoder.decode(new byte[0], 87), this.name);
            this.params.put(StringDecoder.decode(new byte[0], 122), this.description);
            this.params.put(StringDecoder.decode(new byte[0], 180), this.type);
            // Stored as a decimal string, so priority 100 becomes "100".
            this.params.put(StringTable.get(new byte[0], 243), "" + this.priority);
            String[] tagArray = this.tags;
            byte[] separatorKey = new byte[0];
            if (tagArray != null) {
                // Join the tags back together, dropping the trailing separator
                for (String tag : tagArray) {
                    // Each tag is followed by the separator and the substring removes only the
                    // last character; with a one-character separator s, tags a and b build "asbs"
                    // and end as "asb", so the trim is exact only for one-character separators.
                    joinedTags = joinedTags + tag + StringDecoder.decode(separatorKey, 23);
                }
                this.params.put(StringDecoder.decode(new byte[0], 174), joinedTags.substring(0, joinedTags.length() - 1));
            }
            // If reading the object or one of its values throws, the exception is logged and
            // extras keeps whatever entries were copied before the failure.
            if (json.has(StringTable.get(new byte[0], 153))) {
                try {
                    this.extras = new HashMap<>();
                    JSONObject extrasJson = json.getJSONObject(StringTable.get(new byte[0], 8));
                    JSONArray names = extrasJson.names();
                    if (names != null) {
                        for (int i = 0; i < names.length(); i++) {
                            this.extras.put(names.getString(i), extrasJson.getString(names.getString(i)));
                            this.params.put(names.getString(i), extrasJson.getString(names.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    public static class SectionList extends ArrayList<Section> {
    }

    /**
     * A titled section whose items take their sectionId from that title.
     */
    public static class Section {
        public final ArrayList<Item> items = new ArrayList<>();
        public String title;

        public static String getTitle(Section section) {
            return section.title;
        }

        /**
         * Linear, case-insensitive search by id that returns the first match, or null when the
         * list is empty or nothing matches.
         */
        public Item findItem(String id) {
            if (this.items.size() > 0) {
                for (int i = 0; i < this.items.size(); i++) {
                    Item item = this.items.get(i);
                    if (Item.idOf(item).equalsIgnoreCase(id)) {
                        return item;
                    }
                }
            }
            return null;
        }

        public ArrayList<Item> getItems() {
            return this.items;
        }

        /**
         * Items are appended, not replaced; an element that cannot be read as an object is logged
         * and skipped while later elements are still parsed.
         */
        public void parseItems(JSONArray array) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    Item item = new Item();
                    // sectionId is copied from title before parsing, so title must already be set,
                    // which Section.parse does before calling parseItems.
                    Item.setSectionId(item, this.title);
                    if (item.parse(array.getJSONObject(i))) {
                        this.items.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns true whenever the items key is present, even if reading the array fails; false
         * makes parseSections drop the section.
         */
        public boolean parse(JSONObject json) {
            this.title = JsonFieldReader.readString(json, StringTable.get(new byte[0], 253), "");
            byte[] key = new byte[0];
            // These two reads only consume fields; their results are discarded.
            JsonFieldReader.readString(json, StringTable.get(key, 94), "");
            JsonFieldReader.readString(json, StringTable.get(key, 74), "");
            if (json.has(StringTable.get(key, 169))) {
                try {
                    parseItems(json.getJSONArray(StringTable.get(key, 247)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }
    }

    public static class Item {
        public String extra;
        public String id;
        public int order;
        public String sectionId;
        public String summary;
        public String title;

        public static String setSectionId(Item item, String sectionId) {
            item.sectionId = sectionId;
            return sectionId;
        }

        public static String idOf(Item item) {
            return item.id;
        }

        public String getExtra() {
            return this.extra;
        }

        public int getOrder() {
            return this.order;
        }

        public String getSummary() {
            return this.summary;
        }

        public String getTitle() {
            return this.title;
        }

        public String getSectionId() {
            return this.sectionId;
        }

        public String getId() {
            return this.id;
        }

        /**
         * Always returns true; missing strings fall back to empty text and order falls back to -1.
         */
        public boolean parse(JSONObject json) {
            this.id = JsonFieldReader.readString(json, StringDecoder.decode(new byte[0], 99), "");
            this.title = JsonFieldReader.readString(json, StringDecoder.decode(new byte[0], 204), "");
            byte[] key = new byte[0];
            JsonFieldReader.readString(json, StringDecoder.decode(key, 53), "");
            this.summary = JsonFieldReader.readString(json, StringTable.get(key, 114), "");
            JsonFieldReader.readInt(json, StringTable.get(key, 195), -1);
            byte[] key2 = new byte[0];
            this.order = JsonFieldReader.readInt(json, StringTable.get(key2, 36), -1);
            this.extra = JsonFieldReader.readString(json, StringDecoder.decode(key2, 95), "");
            return true;
        }
    }

    public static class GroupList extends ArrayList<Group> {
    }

    public static class Group {
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> names = new ArrayList<>();

        /**
         * The names array is read unconditionally, so when it is missing the JSONException is
         * logged, both lists stay empty, and true is still returned; ids are read only when their
         * key is present.
         */
        public boolean parse(JSONObject json) {
            JsonFieldReader.readString(json, StringDecoder.decode(new byte[0], 177), "");
            try {
                int i = 0;
                JSONArray nameArray = json.getJSONArray(StringDecoder.decode(new byte[]{-94, -53, -81, -36}, 209));
                for (int j = 0; j < nameArray.length(); j++) {
                    this.names.add(nameArray.getString(j));
                }
                if (json.has(StringDecoder.decode(new byte[0], 239))) {
                    JSONArray idArray = json.getJSONArray(StringTable.get(new byte[0], 168));
                    while (i < idArray.length()) {
                        this.ids.add(Integer.valueOf(idArray.getInt(i)));
                        i++;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    {
        // Runs for every instance before the constructor body; the returned value is discarded.
        StringDecoder.decode(new byte[0], 0);
    }

    public AppConfig() {
    }

    /**
     * Section titles are compared case-insensitively via toLowerCase, and only the first matching
     * section is searched; returns null for an empty title or id, for no matching section, or when
     * that section lacks the item.
     */
    public Item findItem(String sectionTitle, String itemId) {
        if (this.sections.size() > 0 && !TextUtils.isEmpty(sectionTitle) && !TextUtils.isEmpty(itemId)) {
            for (int i = 0; i < this.sections.size(); i++) {
                if (this.sections.get(i) != null && Section.getTitle(this.sections.get(i)).toLowerCase().equals(sectionTitle.toLowerCase())) {
                    return this.sections.get(i).findItem(itemId);
                }
            }
        }
        return null;
    }

    /**
     * Returns the static note shared by all instances, which is empty text until some parse sets
     * it.
     */
    public String getNote() {
        return Note;
    }

    public SectionList getPages() {
        return this.sections;
    }

    public String getSource() {
        return this.source;
    }

    // Prefers the bundled asset when it is enabled, otherwise falls back to the stored XML copy
    public static AppConfig load(@NonNull Context context) {
        // parseConfig returns null when the asset is absent or its text does not parse fully.
        AppConfig assetConfig = parseConfig(readAsset(context));
        if (assetConfig != null && assetConfig.enabled) {
            return assetConfig;
        }
        AppConfig storedConfig = parseConfig(readXml(context));
        // Example: an asset that parses but is not enabled, with no readable stored copy, is still
        // returned; only when both fail is null returned.
        return storedConfig != null ? storedConfig : assetConfig;
    }

    /**
     * Scans the root asset listing first so open is only attempted on a name that exists; returns
     * null when the asset is absent or an IOException occurs.
     */
    public static String readAsset(@NonNull Context context) {
        String assetName = StringDecoder.decode(new byte[0], 86);
        try {
            String[] assetNames = context.getAssets().list("");
            boolean found = false;
            if (assetNames != null) {
                int length = assetNames.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    } else if (assetNames[i].equals(assetName)) {
                        found = true;
                        break;
                    } else {
                        i++;
                    }
                }
            }
            if (found) {
                InputStream input = context.getAssets().open(assetName);
                // The whole asset is read into one buffer sized from available() and decoded as
                // UTF-8.
                byte[] buffer = new byte[input.available()];
                input.read(buffer);
                input.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses the stored XML file and returns the text content of the first element with the given
     * tag; any exception, such as a missing file or malformed XML, yields null.
     */
    public static String readXml(@NonNull Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + StringTable.get(new byte[0], 106));
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            Element element = (Element) factory.newDocumentBuilder().parse(new FileInputStream(file)).getDocumentElement().getElementsByTagName(StringTable.get(new byte[0], 39)).item(0);
            if (element != null) {
                return element.getTextContent();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Returns null for empty text or when parseJson reports failure; source is recorded only on
     * success.
     */
    public static AppConfig parseConfig(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        AppConfig appConfig = new AppConfig();
        if (!appConfig.parseJson(str)) {
            return null;
        }
        appConfig.source = str;
        return appConfig;
    }

    /**
     * Succeeds only when the sections, rules and groups arrays are all present and non-empty; a
     * JSONException stops the remaining steps, so later fields such as enabled and the note are
     * left unread.
     */
    public final boolean parseJson(String str) {
        boolean sectionsParsed = false;
        boolean rulesParsed = false;
        boolean groupsParsed = false;
        try {
            JSONObject json = new JSONObject(str);
            if (json.has(StringTable.get(new byte[0], 135))) {
                sectionsParsed = parseSections(json.getJSONArray(StringTable.get(new byte[0], 24)));
            } else {
                sectionsParsed = false;
            }
            byte[] key = new byte[0];
            if (json.has(StringDecoder.decode(key, 105))) {
                rulesParsed = parseRules(json.getJSONArray(StringTable.get(key, 241)));
            } else {
                rulesParsed = false;
            }
            groupsParsed = json.has(StringDecoder.decode(key, 235)) ? parseGroups(json.getJSONArray(StringTable.get(key, 208))) : false;
            if (json.has(StringTable.get(key, 46))) {
                // Only the value 1 enables the config; any other integer disables it, and an
                // absent key leaves enabled at its default false.
                if (json.getInt(StringDecoder.decode(key, 91)) == 1) {
                    this.enabled = true;
                } else {
                    this.enabled = false;
                }
            }
            if (json.has(StringDecoder.decode(key, 212))) {
                // These values are read and discarded, but a JSONException from any of them still
                // aborts the steps that follow.
                json.getString(StringTable.get(key, 60));
            }
            if (json.has(StringDecoder.decode(key, 156))) {
                json.getString(StringDecoder.decode(key, 77));
            }
            if (json.has(StringDecoder.decode(key, 202))) {
                json.getString(StringDecoder.decode(key, 134));
            }
            if (json.has(StringDecoder.decode(key, 11))) {
                String noteJson = json.getString(StringDecoder.decode(key, 14));
                if (!TextUtils.isEmpty(noteJson)) {
                    // The note text is itself parsed as a JSON object; optString gives empty text
                    // when the field is missing, and because Note is static this replaces the note
                    // for every instance.
                    Note = new JSONObject(noteJson).optString(StringTable.get(key, 238));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A part that failed before being parsed leaves its flag false
        return sectionsParsed && rulesParsed && groupsParsed;
    }

    /**
     * Returns true for any non-empty array, even when every section was dropped; two sections that
     * both lack the items key leave sections empty yet return true.
     */
    public final boolean parseSections(JSONArray array) {
        this.sections.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                Section section = new Section();
                if (section.parse(array.getJSONObject(i))) {
                    this.sections.add(section);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.length() > 0;
    }

    /**
     * Clears the previous rules first; because Rule.parse always returns true, every element
     * readable as an object is kept.
     */
    public final boolean parseRules(JSONArray array) {
        this.rules.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                Rule rule = new Rule();
                if (rule.parse(array.getJSONObject(i))) {
                    this.rules.add(rule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.length() > 0;
    }

    /**
     * Same clear-then-fill pattern as the other lists; an empty array returns false, which makes
     * parseJson fail.
     */
    public final boolean parseGroups(JSONArray array) {
        this.groups.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                Group group = new Group();
                if (group.parse(array.getJSONObject(i))) {
                    this.groups.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (array.length() > 0) {
            return true;
        }
        return false;
    }

    public final GroupList groups = new GroupList();
    public static String Note = "";
    public final SectionList sections = new SectionList();
    public final RuleList rules = new RuleList();
    /**
     * Stays null until parseConfig succeeds and stores the full text it parsed.
     */
    public String source = null;
    /**
     * Set by parseJson only when the enabled key is present; load uses it to choose between asset
     * and stored config.
     */
    public boolean enabled = false;
}
