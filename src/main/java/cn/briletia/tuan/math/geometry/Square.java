/*
 * Builds a four-vertex Polygon from four given corners, or from a corner, an angle and a side
 * length.
 */
package cn.briletia.tuan.math.geometry;

public class Square extends Polygon{
	
	public Square(Point a, Point b, Point c, Point d) {
		super(4);
		p[0] = a;
		p[1] = b;
		p[2] = c;
		p[3] = d;
	}
	
	public Square(Point poi, float r, float len){
		super(4);
		p[0] = poi;
		// The steps go len along r, then r+π/2, then r−π, so p[3] is p[0] moved by the second step
		// only.
		p[1] = getNextPByRAndLen(p[0], r, len);
		p[2] = getNextPByRAndLen(p[1], r+(float)Math.PI/2.0f, len);
		p[3] = getNextPByRAndLen(p[2], (float)(r-Math.PI), len);
	}

	private Point getNextPByRAndLen(Point p, float r, float len){
		Point res = new Point(p.x, p.y);
		res.x += len*Math.cos(r);
		res.y += len*Math.sin(r);
		return res;
	}
}
