/*
 * Read-only view over a parsed status record that adds formatted time strings, image loading and a
 * location. The absolute creation time string is formatted once in the constructor. The relative
 * strings are recomputed against the current clock on every call. Only last time and the comment
 * count can be changed.
 */
package cn.briletia.tuan.model;

import android.graphics.Bitmap;

import cn.briletia.tuan.file.ImageBuffer;
import cn.briletia.tuan.location.Location;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.json.JStatus;
import cn.briletia.tuan.util.DateUtil;

import java.util.Date;

public class Status
{
	private JStatus jm;

	private String createTimeStr;

	public Status(JStatus jm)
	{
		this.jm = jm;
		// A missing creation time leaves createTimeStr null.
		if (jm.ctime != null)
		{
			createTimeStr = DateUtil.yyyyMMddHHmmss.format(jm.ctime);
		}
	}

	public String getStatusId()
	{
		return jm._id;
	}

	public Date getCreateTime()
	{
		return jm.ctime;
	}
	
	public Date getLastTime()
	{
		return jm.lasttime;
	}
	
	public void setLastTime(Date d)
	{
		jm.lasttime = d;
	}
	
	public String getCreateTimeStr()
	{
		return createTimeStr;
	}

	public String getCreateTimePastTimeStr()
	{
		return ModelUtil.getPastStringFromDate(jm.ctime);
	}

	public String getLastTimePastTimeStr()
	{
		return ModelUtil.getPastStringFromDate(jm.lasttime);
	}
	
	public String getDesc()
	{
		return jm.desc;
	}

	public String getTitle()
	{
		return jm.title;
	}
	
	public String getImageUrl()
	{
		return jm.url;
	}
	
	public Bitmap getImage()
	{
		return ImageBuffer.readImg(jm.url);
	}
	
	public String getSmallImageUrl()
	{
		return jm.thumbnail_pic;
	}
	
	public Bitmap getSmallImage()
	{
		return ImageBuffer.readImg(jm.thumbnail_pic);
	}
	
	public boolean isStatusContainImg()
	{
		// A status has an image only when its full-size URL is non-empty. The thumbnail URL is not
		// checked.
		return jm.url != null && jm.url.length() > 0;
	}
	
	public MAType getAType()
	{
		return MAType.getMAType(jm.atype);
	}
	
	public int getAId()
	{
		// -1 is returned unchanged. Any other id is made non-negative, so -5 gives 5.
		return jm.aid != -1?Math.abs(jm.aid):jm.aid;
	}

	public Location getLocation()
	{
		// Builds a new Location on each call, or returns the shared empty location when none is
		// present.
		return jm.loc != null ? new Location(jm.loc.lng, jm.loc.lat)
				: Location.EMPTY_LOCATION;
	}
	
	public int getCommentCount()
	{
		return jm.comment_count;
	}
	
	public void addCommentCount(int i)
	{
		// Adds the given amount to the stored count. Negative values lower it.
		jm.comment_count += i;
	}
	
	public boolean equals(Object obj)
	{
		if(obj.getClass() != this.getClass())
			return false;
		
		Status that = (Status) obj;
		// Equality compares the string ids of two objects of the same class.
		return that.getStatusId().equals(this.getStatusId());
	}
}
