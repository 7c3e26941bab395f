package cn.briletia.tuan.math.geometry;

public class Polygon {
	/**  
	 * 多边形的顶点数  
	 */
	protected int n;
	protected Point[] p;
	/**  
	 * @param n : 多边形的顶点数  
	 */
	public Polygon(int n){
		// Slots start null. Subclasses must fill all n, since inPolygon reads p[0] to p[n-1].
		this.n = n;
		p = new Point[n];
	}
	
	/**  
	 * Return the n.  
	 * @return n for 多边形的顶点数  
	 */
	public int getN() {
		return n;
	}
	/**  
	 * 返回第i个顶点。
	 */
	public Point getPAt(int i){
		return p[i];
	}
	
	
}
