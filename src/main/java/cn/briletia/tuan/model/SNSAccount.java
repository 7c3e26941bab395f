/*
 * Serializable value holding one social-network account: its category, display name and head-image
 * URL. It can be built directly or from a JSNSAccount, and it reads its head image through
 * ImageBuffer.
 */
package cn.briletia.tuan.model;

import android.graphics.Bitmap;

import cn.briletia.tuan.file.ImageBuffer;
import cn.briletia.tuan.model.enumeration.SNSCategory;
import cn.briletia.tuan.model.json.JSNSAccount;
import cn.briletia.tuan.util.Utils;

import java.io.Serializable;

public class SNSAccount implements Serializable
{
	private SNSCategory category;
	private String name = "";
	private String headUrl = "";
	
	public SNSAccount(SNSCategory category, String name, String headUrl)
	{
		super();
		this.category = category;
		this.name = name;
		this.headUrl = headUrl;
	}

	public SNSAccount(JSNSAccount jSNSAccount)
	{
		// The account's head URL comes from the JSON small image URL.
		this(SNSCategory.getCategoryByName(jSNSAccount.type),jSNSAccount.name,jSNSAccount.small_url);
	}

	/**
	 * An account is valid only when both name and head URL are non-empty.
	 */
	public boolean valid()
	{
		return Utils.notNullAndEmpty(name) && Utils.notNullAndEmpty(headUrl);
	}
	
	public SNSCategory getCategory()
	{
		return category;
	}

	public String getName()
	{
		return name;
	}

	public String getHeadUrl()
	{
		return headUrl;
	}
	
	public Bitmap getPostBitmap()
	{
		return ImageBuffer.readImg(getHeadUrl());
	}
}
