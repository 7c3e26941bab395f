package cn.briletia.tuan.property;

import java.io.Serializable;

/**
 * A name in lower-case pinyin: the full spelling ("beijing") and the initials ("bj").
 */
public class Spell implements Serializable {
	private static final long serialVersionUID = 1L;
	private String fullSpell;
	private String firstSpell;

	public Spell(String fullSpell, String firstSpell) {
		this.fullSpell = fullSpell;
		this.firstSpell = firstSpell;
	}

	public String getFullSpell() {
		return fullSpell;
	}

	public String getFirstSpell() {
		return firstSpell;
	}
}
