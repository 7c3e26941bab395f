/*
 * Common contract for category enums: each exposes an integer index and is Serializable.
 */
package cn.briletia.tuan.model.enumeration;

import java.io.Serializable;

public interface Category extends Serializable {
	int index();
}
