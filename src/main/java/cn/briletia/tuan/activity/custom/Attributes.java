package cn.briletia.tuan.activity.custom;

import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;

/**
 * Reads an element's attributes into the public fields of the same name, "android:text" into
 * android_text. Numbers may carry px, dip or sp; other types are built from the text.
 */
public class Attributes {

	public void setAttributes(XmlPullParser parser, float density) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			try {
				Field f = getClass().getField(parser.getAttributeName(i).replace(':', '_'));
				String value = parser.getAttributeValue(i);
				Class<?> type = f.getType();
				if (type == int.class)
					f.setInt(this, (int) (Float.parseFloat(value.replaceAll("[a-z]", ""))
							* (value.endsWith("dip") || value.endsWith("dp") ? density : 1)));
				else if (type == float.class)
					f.setFloat(this, Float.parseFloat(value));
				else if (type == boolean.class)
					f.setBoolean(this, Boolean.parseBoolean(value));
				else if (type == String.class)
					f.set(this, value);
				else
					f.set(this, type.getConstructor(String.class).newInstance(value));
			} catch (Exception e) {
				// Unknown attributes, such as the namespaces, are skipped.
			}
		}
	}
}
