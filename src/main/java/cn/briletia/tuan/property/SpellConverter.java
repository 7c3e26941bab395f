package cn.briletia.tuan.property;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashMap;
import java.util.Map;

/**
 * Chinese to pinyin through pinyin4j; other characters are kept, lower-cased.
 */
public class SpellConverter {
	private static final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
	/**
	 * Readings these characters take in city names, where the first reading is another one.
	 */
	private static final Map<Character, String> placeReadings = new HashMap<Character, String>();

	static {
		placeReadings.put('重', "chong");
		placeReadings.put('长', "chang");
		placeReadings.put('厦', "xia");
		placeReadings.put('都', "du");
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * A character with several readings takes its first one, or its place-name reading.
	 */
	public static Spell getLowerCaseSpells(String chinese) {
		StringBuilder full = new StringBuilder(), first = new StringBuilder();
		for (char c : chinese.toCharArray()) {
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
			}
			String s = placeReadings.containsKey(c) ? placeReadings.get(c) : py != null && py.length > 0 ? py[0] : String.valueOf(Character.toLowerCase(c));
			full.append(s);
			first.append(s.charAt(0));
		}
		return new Spell(full.toString(), first.toString());
	}
}
