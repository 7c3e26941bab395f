/*
 * Abstract, field-less serializable root that the activity base classes in this package extend.
 */
package cn.briletia.tuan.model.json;

import java.io.Serializable;

/**
 * 抽象活动类，<br/>
 * 所有其他数据来源的活动都应该以这个类为基础
 */
public abstract class JMActivity implements Serializable {
    private static final long serialVersionUID = 6873954134053373906L;
}
