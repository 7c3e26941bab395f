/*
 * Orders profiles by ascending integer id, subtracting the second id from the first.
 */
package cn.briletia.tuan.util.comparator;

import cn.briletia.tuan.model.Profile;

import java.util.Comparator;

public class ProfileComparator implements Comparator<Profile> {

	@Override
	public int compare(Profile object1, Profile object2) {
		return object1.getId() - object2.getId();
	}

}
