/*
 * Holds one account slot per social-network category, indexed by the category's index(), together
 * with a display name and head URL taken from the bound accounts. The QQ slot is filled from a
 * stored preference rather than from the JSON, and the other slots are filled from the JSON
 * profile. Accounts can later be added or removed per category.
 */
package cn.briletia.tuan.model;

import android.graphics.Bitmap;

import cn.briletia.tuan.file.ImageBuffer;
import cn.briletia.tuan.model.enumeration.SNSCategory;
import cn.briletia.tuan.model.json.JSNSAccount;
import cn.briletia.tuan.model.json.JSNSProfile;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.util.MethodHandler;

import java.io.Serializable;

public class SNSProfile implements Serializable
{
	private String name;
	private String headUrl;
	private SNSAccount[] snsAccounts;
	
	public SNSProfile(JSNSProfile jProfile)
	{
		// Slots left null mean that category is not bound.
		snsAccounts = new SNSAccount[SNSCategory.CategoryCount];
		SNSCategory cate;
		String headUrl,name;
		// The profile's own name and head are those of the last bound network.
		for(int i = 0;i < SNSCategory.CategoryCount;i++)
		{
			cate = SNSCategory.getCategoryByIndex(i);
			headUrl = jProfile.getImgUrl(cate);
			name = jProfile.getName(cate);
			
			// The QQ entry ignores the JSON and uses the saved QQ name. It never updates this
			// profile's name or head.
			if(cate == SNSCategory.qq)
			{
				addQQAccount();
			}
			else
			if(headUrl != null && name != null && headUrl.length() > 0 && name.length() > 0)
			{
				snsAccounts[i] = new SNSAccount(cate, name, headUrl);
				this.name = name;
				this.headUrl = headUrl;
			}
		}
	}
	
	public String getName()
	{
		return name;
	}

	public String getHeadUrl()
	{
		return headUrl;
	}

	public boolean isSNSBounded()
	{
		// Any non-null slot counts here, including a QQ entry with an empty head URL.
		boolean res = false;
		for(SNSAccount account:snsAccounts)
		{
			if(account != null)
			{
				res = true;
			}
		}
		return res;
	}
	
	/**
	 * Counts only valid accounts, so a QQ entry with an empty head URL is bound but not counted
	 * here.
	 */
	public int getBoundCount()
	{
		int count = 0;
		for(SNSAccount account:snsAccounts)
		{
			if(account != null && account.valid())
			{
				count++;
			}
		}
		return count;
	}
	
	public SNSAccount[] getSNSAccounts()
	{
		return snsAccounts;
	}
	
	public SNSAccount getSNSAccount(SNSCategory category)
	{
		return snsAccounts[category.index()];
	}
	
	public void removeSNSAccount(SNSCategory cate)
	{
		snsAccounts[cate.index()] = null;
	}
	
	public void addSNSAccount(JSNSAccount jSNSAccount)
	{
		// An unknown type yields a null category and is ignored.
		SNSCategory cate = SNSCategory.getCategoryByName(jSNSAccount.type);
		if(cate != null)
		{
			snsAccounts[cate.index()] = new SNSAccount(jSNSAccount);
		}
	}
	
	public void addQQAccount()
	{
		String qqname = PropertyArray.readPreference("pre_key_qq_name");
		if(qqname != null && qqname.length() > 0)
		{
			snsAccounts[SNSCategory.qq.index()] = new SNSAccount(SNSCategory.qq, qqname, "");
		}
	}
	
	public Bitmap getPostBitmap()
	{
		return ImageBuffer.readImg(getHeadUrl());
	}
	
	public void getPostBitmapAsync(final MethodHandler<UrlBitmap> handler)
	{
		ImageBuffer.readSameBitmapAsync(getHeadUrl(), new MethodHandler<UrlBitmap>()
		{
			@Override
			public void process(UrlBitmap para)
			{
				if (handler != null)
					handler.process(para);
			}
		});
	}
}
