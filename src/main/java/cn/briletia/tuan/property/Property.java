package cn.briletia.tuan.property;

import java.io.Serializable;

/**
 * A named choice with the value sent for it, passed between screens as an extra.
 */
public interface Property extends Serializable {

	String getName();

	Object getValue();
}
