/*
 * Builds a ManifestInfo by walking an XML stream with an Android pull parser, one start tag at a
 * time until the end of the document. Each recognised tag name is matched against a decoded
 * constant. The tag then adds an entry to one of ManifestInfo's lists. Two locals carry state
 * between tags: the most recent component entry and the most recent IntentFilter. Later tags use
 * them, so child tags must come after their parent. The stream is closed before returning.
 */
package com.vivo.unionsdk.manifest;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {
    /**
     * Returns null only for a null stream. Otherwise it returns a ManifestInfo, even when parsing
     * fails partway, holding every entry added before the failure.
     */
    public static ManifestInfo parseManifest(Context context, InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        ManifestInfo manifestInfo = new ManifestInfo();
        try {
            XmlPullParser newPullParser = Xml.newPullParser();
            // The second argument is the input encoding, taken from a decoded constant rather than
            // detected from the stream.
            newPullParser.setInput(inputStream, StringDecryptor.decrypt2(new byte[]{}, 41));
            int i = newPullParser.getEventType();
            // Holds the entry opened by the latest component, meta-data or activity-like tag. A
            // following filter tag attaches only when this is an ActivityEntry, so each assignment
            // below decides where later filters go.
            ComponentInfo activityEntry = null;
            // Stays null until the first filter tag. The action, category and data tags after it
            // all add to whichever filter was created last.
            IntentFilter intentFilter = null;
            // In XmlPullParser, event 1 is END_DOCUMENT and event 2 is START_TAG. End tags and
            // text are skipped, and only the loop's advance runs for them.
            while (i != 1) {
                String name = newPullParser.getName();
                if (i == 2) {
                    if (StringDecoderB.decrypt2(new byte[]{}, 182).equals(name)) {
                        String attributeValue = newPullParser.getAttributeValue(null, StringDecoderB.decrypt2(new byte[]{}, 188));
                        if (!TextUtils.isEmpty(attributeValue)) {
                            // Substitutes the placeholder with the host package name.
                            attributeValue = attributeValue.replace(StringDecryptor.decrypt2(new byte[]{}, 221), context.getPackageName());
                        }
                        ActivityEntry activityEntry2 = new ActivityEntry(attributeValue);
                        // The entry goes to the unthemed list, with no theme lookup, when
                        // stringToBoolean returns false for this attribute with true as its second
                        // argument. Otherwise it is registered and its theme is resolved.
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecryptor.decrypt2(new byte[]{}, 172)), true)) {
                            manifestInfo.addUnthemedActivity(activityEntry2);
                        } else {
                            manifestInfo.addActivity(activityEntry2);
                            String attributeValue7 = newPullParser.getAttributeValue(null, StringDecryptor.decrypt2(new byte[]{}, 85));
                            String str;
                            int themeId;
                            // Resolves the resource named after the last separator of the attribute.
                            if (!TextUtils.isEmpty(attributeValue7)
                                    && !TextUtils.isEmpty(str = attributeValue7.substring(attributeValue7.lastIndexOf(StringDecoderB.decrypt2(new byte[]{}, 128)) + 1, attributeValue7.length()))) {
                                // getIdentifier returns 0 when no such resource exists, so an
                                // unknown name and a missing attribute both set a theme of 0.
                                themeId = context.getResources().getIdentifier(str, StringDecoderB.decrypt2(new byte[]{}, 209), StringDecryptor.decrypt2(new byte[]{}, 112));
                            } else {
                                themeId = 0;
                            }
                            activityEntry2.setTheme(themeId);
                        }
                        activityEntry = activityEntry2;
                    } else if (StringDecryptor.decrypt2(new byte[]{}, 47).equals(name)) {
                        String attributeValue4 = newPullParser.getAttributeValue(null, StringDecryptor.decrypt2(new byte[]{}, 50));
                        ActivityEntry componentInfo = new ActivityEntry(attributeValue4);
                        // Becomes the current entry whatever the flag says, so following filters
                        // attach to it even when it is not added to the extra activities.
                        activityEntry = componentInfo;
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecryptor.decrypt2(new byte[]{}, 241)), true)) {
                            manifestInfo.addExtraActivity(componentInfo);
                        }
                    } else if (StringDecryptor.decrypt2(new byte[]{}, 100).equals(name)) {
                        String attributeValue5 = newPullParser.getAttributeValue(null, StringDecoderB.decrypt2(new byte[]{}, 64));
                        // A plain ComponentInfo, not an ActivityEntry, so filter tags after it
                        // create filters that are attached to no entry.
                        activityEntry = new ComponentInfo(attributeValue5);
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecryptor.decrypt2(new byte[]{}, 251)), true)) {
                            manifestInfo.addComponent(activityEntry);
                        }
                    } else if (StringDecoderB.decrypt2(new byte[]{}, 155).equals(name)) {
                        // A new filter replaces the previous one. Action, category and data tags
                        // after this point go only into it.
                        intentFilter = new IntentFilter();
                        if (activityEntry instanceof ActivityEntry) {
                            ((ActivityEntry) activityEntry).addIntentFilter(intentFilter);
                        }
                    } else if (StringDecoderB.decrypt2(new byte[]{}, 101).equals(name)) {
                        intentFilter.addAction(newPullParser.getAttributeValue(null, StringDecryptor.decrypt2(new byte[]{}, 75)));
                    } else if (StringDecryptor.decrypt2(new byte[]{}, 216).equals(name)) {
                        intentFilter.addCategory(newPullParser.getAttributeValue(null, StringDecryptor.decrypt2(new byte[]{}, 56)));
                    } else if (StringDecoderB.decrypt2(new byte[]{}, 7).equals(name)) {
                        String attributeValue6 = newPullParser.getAttributeValue(null, StringDecoderB.decrypt2(new byte[]{}, 218));
                        if (!TextUtils.isEmpty(attributeValue6)) {
                            // The placeholder in the scheme is replaced with the host package
                            // name, as it is for the activity names above.
                            intentFilter.addDataScheme(attributeValue6.replace(StringDecryptor.decrypt2(new byte[]{}, 122), context.getPackageName()));
                        }
                        String attributeValue8 = newPullParser.getAttributeValue(null, StringDecryptor.decrypt2(new byte[]{}, 141));
                        if (!TextUtils.isEmpty(attributeValue8)) {
                            // A null port lets the authority match any port.
                            intentFilter.addDataAuthority(attributeValue8, null);
                        }
                        String attributeValue9 = newPullParser.getAttributeValue(null, StringDecryptor.decrypt2(new byte[]{}, 18));
                        if (!TextUtils.isEmpty(attributeValue9)) {
                            // The 0 is PatternMatcher.PATTERN_LITERAL, so the path must match
                            // exactly.
                            intentFilter.addDataPath(attributeValue9, 0);
                        }
                    } else if (StringDecoderB.decrypt2(new byte[]{}, 243).equals(name)) {
                        String attributeValue4 = newPullParser.getAttributeValue(null, StringDecryptor.decrypt2(new byte[]{}, 142));
                        activityEntry = new ComponentInfo(attributeValue4);
                        // Added with no flag check, unlike the other component tags.
                        manifestInfo.addExtraComponent(activityEntry);
                    } else if (StringDecoderB.decrypt2(new byte[]{}, 148).equals(name)) {
                        String attributeValue2 = newPullParser.getAttributeValue(null, StringDecoderB.decrypt2(new byte[]{}, 214));
                        String attributeValue3 = newPullParser.getAttributeValue(null, StringDecoderB.decrypt2(new byte[]{}, 107));
                        // The value attribute is kept only when the name equals the decoded
                        // constant. For any other name it is replaced by a fixed decoded value.
                        if (!StringDecryptor.decrypt2(new byte[]{}, 216).equals(attributeValue2)) {
                            attributeValue3 = StringDecoderB.decrypt2(new byte[]{}, 34);
                        }
                        MetaDataItem metaDataItem = new MetaDataItem(attributeValue2, attributeValue3);
                        // Making the meta-data item current stops a later filter tag from
                        // attaching to the earlier activity.
                        activityEntry = metaDataItem;
                        manifestInfo.addMetaData(metaDataItem);
                    } else if (StringDecoderB.decrypt2(new byte[]{}, 169).equals(name)) {
                        // These three name lists record a single attribute. They do not change the
                        // current entry, so filters keep attaching to the previous component.
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecoderB.decrypt2(new byte[]{}, 217)), true)) {
                            manifestInfo.addName(newPullParser.getAttributeValue(null, StringDecoderB.decrypt2(new byte[]{}, 139)));
                        }
                    } else if (StringDecryptor.decrypt2(new byte[]{}, 209).equals(name)) {
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecoderB.decrypt2(new byte[]{}, 142)), true)) {
                            manifestInfo.addExtraName(newPullParser.getAttributeValue(null, StringDecryptor.decrypt2(new byte[]{}, 89)));
                        }
                    } else if (StringDecoderB.decrypt2(new byte[]{}, 2).equals(name)
                            && !Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecryptor.decrypt2(new byte[]{}, 39)), true)) {
                        manifestInfo.addOptionalName(newPullParser.getAttributeValue(null, StringDecryptor.decrypt2(new byte[]{}, 131)));
                    }
                }
                // next() moves to the following event. A malformed document throws here and ends
                // the parse through the catch below.
                i = newPullParser.next();
            }
        } catch (Exception e) {
            // Any exception, including one from a filter method call, is logged and swallowed.
            // Entries gathered so far are kept.
            LOG.d(StringDecoderB.decrypt2(new byte[]{}, 77), StringDecryptor.decrypt2(new byte[]{}, 255), e);
        } finally {
            try {
                // Closed in every case. A failure while closing is ignored and does not change the
                // result.
                inputStream.close();
            } catch (IOException e3) {
            }
        }
        return manifestInfo;
    }
}
