/*
 * Adds no attributes, so horizontal scroll views take only the base view attributes.
 */
package cn.briletia.tuan.activity.custom;

public class AttrHorizontalScrollView extends AttrView
{
}
