/*
 * Follow relationship between the current user and another, decoded from 0, 1 or 2, with every
 * other code mapping to None.
 */
package cn.briletia.tuan.model.enumeration;

public enum Relationship {

	None(-1), IFollowHim(0), HeFollowMe(1), MutualFollow(2);

	private int value;

	Relationship(int value) {
		this.value = value;
	}

	public int value(){
		return value;
	}

	public static Relationship getRelationShip(int value) {
		switch (value) {
		case 0: return IFollowHim;
		case 1: return HeFollowMe;
		case 2: return MutualFollow;
		default:
			return None;
		}
	}

	/**
	 * True for one-way and mutual follows alike; heFollowMe works the same way from the other
	 * side.
	 */
	public boolean iFollowHim() {
		return this == IFollowHim||this== MutualFollow;
	}

	public boolean heFollowMe() {
		return this == HeFollowMe||this== MutualFollow;
	}
}
