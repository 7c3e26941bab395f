/*
 * Callback with one method that receives a value of type P and returns nothing.
 */
package cn.briletia.tuan.util;

public interface MethodHandler<P> {
	public void process(P param);
}
