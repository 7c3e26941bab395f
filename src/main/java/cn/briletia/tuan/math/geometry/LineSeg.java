/*
 * Pairs two Points, s and e, as a segment's ends; both start null.
 */
package cn.briletia.tuan.math.geometry;

/**  
 * 线段类
 */
public class LineSeg {
	public Point s;
	public Point e;
	
	public LineSeg(){}
	
	public LineSeg(Point p1, Point p2) {
		s=p1;
		e=p2;
	}
}
