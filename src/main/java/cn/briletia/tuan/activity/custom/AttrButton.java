/*
 * Buttons take the text view attributes unchanged and add none of their own.
 */
package cn.briletia.tuan.activity.custom;

public class AttrButton extends AttrTextView
{
}
