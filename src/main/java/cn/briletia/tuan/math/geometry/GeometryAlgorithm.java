/*
 * Plane helpers on Point: cross and dot products, a point-on-segment test with a 1e-6 tolerance,
 * and an even-odd ray test that counts boundary points as inside a polygon.
 */
package cn.briletia.tuan.math.geometry;

import cn.briletia.tuan.math.MyMath;

public class GeometryAlgorithm {

	/**
	 * 求两向量的叉积。
	 */
	public static double crossMul(Point a, Point b) {
		return a.x * b.y - a.y * b.x;
	}

	/**
	 * 求两向量的点积。
	 */
	public static double dotMul(Point a, Point b) {
		return a.x * b.x + a.y * b.y;
	}

	/**
	 * 以c为原点，求向量ca与向量cb的叉积。
	 */
	public static double crossMul(Point a, Point b, Point c) {
		return GeometryAlgorithm.crossMul(a.minus(c), b.minus(c));
	}

	/**
	 * 判断点是否在多边形内部（在边上也算）。 从点向右作水平射线，与多边形的边有奇数个交点则在内部。
	 */
	public static boolean inPolygon(Polygon pol, Point p) {
		if (pol.n < 3) {
			return false;
		}
		boolean flag = false;
		LineSeg line = new LineSeg();
		// j trails i, so the closing edge from the last vertex to the first is also tested.
		// Half-open y bounds skip horizontal edges, which avoids a zero divisor. For square
		// (0,0),(2,0),(2,2),(0,2) and p=(1,1), only the edge x=2 lies to the right, so there is
		// one flip and the point is inside.
		for (int i = 0, j = pol.n - 1; i < pol.n; j = i++) {
			line.e = pol.p[i];
			line.s = pol.p[j];
			if (online(line, p)) {
				return true;
			}

			// 边的两个端点分别在水平线两侧，且交点在点的右侧，才算交点。
			if (((pol.p[i].y <= p.y && p.y < pol.p[j].y) || (pol.p[j].y <= p.y && p.y < pol.p[i].y))
					&& (p.x < (pol.p[j].x - pol.p[i].x) * (p.y - pol.p[i].y)
							/ (pol.p[j].y - pol.p[i].y) + pol.p[i].x)) {
				flag = !flag;
			}
		}
		return flag;
	}

	/**
	 * 判断一个点是否在线段上。
	 */
	public static boolean online(final LineSeg l, final Point p) {
		return MyMath.dcmp(crossMul(l.e, p, l.s)) == 0
				&& (p.x - l.s.x) * (p.x - l.e.x) <= 0
				&& (p.y - l.s.y) * (p.y - l.e.y) <= 0;
	}

}
