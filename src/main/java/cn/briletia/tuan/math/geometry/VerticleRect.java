/*
 * Builds a four-vertex Polygon from a corner plus an integer width and height, listing the corners
 * in order around the rectangle.
 */
package cn.briletia.tuan.math.geometry;

/**  
 * 垂直矩形 上面一条边平行于x轴
 */
public class VerticleRect extends Polygon {
	public VerticleRect(Point start,int width,int height) {
		super(4);
		p[0] = start;
		p[1] = new Point(start.x+width, start.y);
		p[2] = new Point(start.x+width, start.y+height);
		p[3] = new Point(start.x, start.y+height);
	}
}
