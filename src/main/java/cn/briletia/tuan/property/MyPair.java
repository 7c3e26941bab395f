package cn.briletia.tuan.property;

/**
 * Two values; shown by its first.
 */
public class MyPair<A, B> {
	public A a;
	public B b;

	public MyPair(A a, B b) {
		this.a = a;
		this.b = b;
	}

	@Override
	public String toString() {
		return String.valueOf(a);
	}
}
