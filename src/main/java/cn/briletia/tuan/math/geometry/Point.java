/*
 * A mutable 2-D point with public coordinates, also used as a vector.
 */
package cn.briletia.tuan.math.geometry;

/**
 * 点，也用作向量
 */
public class Point {
	public double x;
	public double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * 向量相减，返回新点
	 */
	public Point minus(Point o) {
		// Gives the vector from o to this point.
		return new Point(x - o.x, y - o.y);
	}
}
