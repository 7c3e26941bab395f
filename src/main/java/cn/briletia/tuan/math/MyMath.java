package cn.briletia.tuan.math;

public class MyMath {

	/**
	 * 将浮点数与0比较。 
	 * return 
	 * 0:近似为0
	 * 1: a>0
	 * -1：a<0
	 */
	public static int dcmp(double a){
		// Values within 1e-6 of zero count as zero, e.g. 5e-7 gives 0 and -2e-6 gives -1.
		return Math.abs(a) < 1e-6 ? 0 : a > 0 ? 1 : -1;
	}
	
	/**
	 * 将浮点数与0比较。 
	 * return 
	 * 0:近似为0
	 * 1: a>0
	 * -1：a<0
	 */
	public static int dcmp(float a){
		return dcmp((double)a);
	}
}
