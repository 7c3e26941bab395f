/*
 * Holds one city's id, names and lower-case spelling from SpellConverter, its area and district
 * tree, and one flag per MAType category telling whether that category is offered there. The tree
 * is attached later through setAreas, and the flags are filled from a bit mask. Equality and
 * hashing use only the id.
 */
package cn.briletia.tuan.property.loc;

import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.property.Spell;
import cn.briletia.tuan.property.SpellConverter;

import java.io.Serializable;

public class CityArea implements Serializable {
	private boolean[] available;
	private AreaDistricts areas;
	private int id;
	private String city;
	private String province;
	private Spell citySpell;

	public CityArea(int id, String city, String province) {
		this.id = id;
		this.city = city;
		this.province = province;
		// One flag per category, indexed by MAType.getIndex(), all false until setAvailable runs.
		available = new boolean[MAType.CategoryCount];
		citySpell = SpellConverter.getLowerCaseSpells(city);
	}

	public CityArea(int id) {
		this.id = id;
	}

	public boolean isEmpty() {
		// True until setAreas stores a non-null tree.
		return areas == null;
	}

	public void setAreas(AreaDistricts ad) {
		areas = ad;
	}

	public AreaDistricts getAreas() {
		return areas;
	}

	public String getCity() {
		return city;
	}

	public int getId() {
		return id;
	}

	public String getProvince() {
		return province;
	}

	public Spell getCitySpell() {
		return citySpell;
	}

	public boolean isAvailable(MAType type) {
		return available[type.getIndex()];
	}

	public void setAvailable(int data) {
		// Each bit selects one category: data 5 (bits 1 and 4) sets Dianpin and Damai and clears
		// the other three.
		available[MAType.Dianpin.getIndex()] = (data & 1) != 0;
		available[MAType.MTime.getIndex()] = (data & 2) != 0;
		available[MAType.Damai.getIndex()] = (data & 4) != 0;
		available[MAType.GroupOn.getIndex()] = (data & 8) != 0;
		available[MAType.Douban.getIndex()] = (data & 16) != 0;
	}

	@Override
	public String toString() {
		return city;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if(o == null || o.getClass() != this.getClass())
			return false;
		return ((CityArea)o).getId() == id;
	}

	@Override
	public int hashCode()
	{
		return id;
	}

}
