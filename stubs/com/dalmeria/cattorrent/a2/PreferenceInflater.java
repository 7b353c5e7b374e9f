// Stand-in for androidx PreferenceInflater: builds the preference tree from the preferences XML.
package com.dalmeria.cattorrent.a2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.dalmeria.cattorrent.preference.AppPrefs;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

public final class PreferenceInflater {
    private final Context context;
    private final AppPrefs manager;

    public PreferenceInflater(Context context, AppPrefs manager) {
        this.context = context;
        this.manager = manager;
    }

    // The XML's root, or root with the XML's preferences added when root is given
    public PreferenceGroup inflate(XmlPullParser parser, PreferenceGroup root) {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        // The open tags; null for a tag that is not a group.
        ArrayList<PreferenceGroup> parents = new ArrayList<>();
        PreferenceGroup result = root;
        try {
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.END_TAG) {
                    parents.remove(parents.size() - 1);
                } else if (type == XmlPullParser.START_TAG) {
                    // Every tag becomes a Preference here; the androidx inflater also reads intent
                    // and extra tags into a preference's Intent, which this stub does not.
                    Preference preference = parents.isEmpty() && root != null ? root : createItem(parser.getName(), attrs);
                    if (parents.isEmpty()) {
                        if (result == null) {
                            result = (PreferenceGroup) preference;
                            result.onAttachedToHierarchy(manager);
                        }
                    } else {
                        parents.get(parents.size() - 1).addPreference(preference);
                    }
                    parents.add(preference instanceof PreferenceGroup ? (PreferenceGroup) preference : null);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new InflateException(e);
        }
        return result;
    }

    // A tag without a package names a class of androidx.preference.
    private Preference createItem(String name, AttributeSet attrs) {
        String className = name.indexOf('.') < 0 ? "androidx.preference." + name : name;
        try {
            return (Preference) Class.forName(className).getConstructor(Context.class, AttributeSet.class)
                    .newInstance(context, attrs);
        } catch (ReflectiveOperationException e) {
            throw new InflateException("Error inflating class " + className, e);
        }
    }
}
