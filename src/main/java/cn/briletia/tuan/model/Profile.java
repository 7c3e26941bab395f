/*
 * Wraps a parsed JProfile and caches values derived from it: enum fields, last-login time and
 * text, location and distance text. Only the JProfile constructor and setProfile run init, which
 * fills those caches and sets inited. The message and base-profile constructors copy a few
 * identity fields and leave the rest null. Setters write both the raw JProfile string and the
 * cached enum, so the two stay in step.
 */
package cn.briletia.tuan.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.briletia.tuan.R;
import cn.briletia.tuan.file.ImageBuffer;
import cn.briletia.tuan.location.Location;
import cn.briletia.tuan.model.enumeration.Age;
import cn.briletia.tuan.model.enumeration.Condition;
import cn.briletia.tuan.model.enumeration.Constellation;
import cn.briletia.tuan.model.enumeration.Relationship;
import cn.briletia.tuan.model.enumeration.Sex;
import cn.briletia.tuan.model.json.JBaseProfile;
import cn.briletia.tuan.model.json.JBasicProfile;
import cn.briletia.tuan.model.json.JProfile;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;

import java.io.Serializable;
import java.util.Date;

public class Profile implements Serializable
{
	/**
	 * Raw profile data. Every getter without its own field reads this object directly.
	 */
	protected JProfile jbp;

	private String disStr;
	
	private Location loc;
	
	private String intervalStr;

	private Condition status;

	private Sex sex;

	private Constellation constellation;

	private Age age;

	private Date loginTime;
	
	private Relationship relation;

	/**
	 * Decoded when the class loads, so GlobalValue must already hold a context before Profile is
	 * first touched.
	 */
	public static Bitmap avatarMan = BitmapFactory.decodeResource(GlobalValue
			.getContext().getResources(), R.drawable.avatar_man);

	public static Bitmap avatarWoman = BitmapFactory.decodeResource(GlobalValue
			.getContext().getResources(), R.drawable.avatar_woman);

	private boolean inited = false;
	
	/**
	 * A locally chosen head image. It is transient, so it is not kept through serialization.
	 */
	private transient Bitmap customHead;
	
	private SNSProfile snsProfile;
	
	public SNSProfile getSnsProfile()
	{
		return snsProfile;
	}

	public Profile(JProfile jbp)
	{
		init(jbp);
	}

	/**
	 * Builds a profile from local input. age, constellation, sex and status must be non-null
	 * because their setters call str() on them.
	 */
	public Profile(String name, String headUrl, Bitmap headImg, Age age,
			Constellation constellation, Sex sex, Condition status)
	{
		jbp = new JProfile();
		
		setName(name);

		// A non-empty URL takes priority over a bitmap, and only one of the two is applied.
		if (headUrl != null)
			setHead(headUrl);
		else
			if(headImg != null)
				setHead(headImg);
		setAge(age);
		setConstellation(constellation);
		setSex(sex);
		setStatus(status);
	}

	// interval is "hours:minutes:seconds" since the last login
	private Date getLoginTime()
	{
		Date res = null;
		try
		{
			String[] ts = jbp.interval.split(":");
			// Example: an interval of 1:02:03 gives (3600 + 120 + 3) * 1000 = 3,723,000 ms before
			// now. A missing or malformed interval throws, which leaves the result null.
			long mill = (Integer.valueOf(ts[0]) * 3600L + Integer.valueOf(ts[1]) * 60 + Integer.valueOf(ts[2]))*1000;
			mill = new Date().getTime() - mill;
			res = new Date(mill);
		}
		catch(Exception ex)
		{
		}
		return res;
	}

	protected void init(JProfile jbp)
	{
		this.jbp = jbp;
		
		inited = true;
		
		if(jbp.sns_binding != null)
		{
			snsProfile = new SNSProfile(jbp.sns_binding);
		}
		
		status = Condition.getStatus(jbp.status);
		sex = Sex.getSexByStr(jbp.sex);
		constellation = Constellation.getConstellation(jbp.xingzuo);
		age = Age.getAge(jbp.age);
		relation = Relationship.getRelationShip(jbp.relationship);

		loginTime = getLoginTime();
		// When the login time is null, the relative-time helper returns an empty string.
		intervalStr = ModelUtil.getPastStringFromDate(loginTime);
		
		// Only a positive longitude counts as a real position; zero or negative longitudes use the
		// empty location.
		if(jbp.longitude > 0)
		{
			loc = new Location(jbp.longitude,jbp.latitude);
		}
		else
		{
			loc = Location.EMPTY_LOCATION;
		}
		// Distance text is fixed at init against the current own location. It is not recomputed
		// later when either position changes.
		disStr = ModelUtil.getDistanceStr(getDistance());
	}

	public JProfile getJProfile()
	{
		return jbp;
	}

	public void setProfile(JProfile jbp)
	{
		init(jbp);
	}
	
	public boolean isProfileSeted()
	{
		// A profile counts as set once its display name exists and differs from the user id
		// written as a string.
		return jbp.display_name == null ? false : !jbp.display_name
				.equals(String.valueOf(jbp.user_id));
	}
	
	public Relationship getRelation()
	{
		return relation;
	}

	public int getFeedsCount()
	{
		return jbp.feed_count;
	}

	public int getFollowCount()
	{
		return jbp.follow_count;
	}
	
	public void setFollowCount(int count)
	{
		jbp.follow_count = count;
	}
	
	public void setFansCount(int count)
	{
		jbp.followed_count = count;
	}
	
	public int getCommentCount()
	{
		return jbp.comment_count;
	}
	
	public void setCommentCount(int v)
	{
		jbp.comment_count = v;
	}
	
	public int getFansCount()
	{
		return jbp.followed_count;
	}
	
	public int getNewFansCount()
	{
		return jbp.followed_new_count;
	}

	public void clearNewFansCount()
	{
		// The stored preference is rewritten only when there is something to clear. The in-memory
		// count is zeroed either way.
		if(jbp.followed_new_count > 0)
			PropertyArray.modifyPreference("pre_key_my_profile", "followed_new_count", "0");
		jbp.followed_new_count = 0;
	}

	public Age getAge()
	{
		return age;
	}

	public void setAge(Age age)
	{
		jbp.age = age.str();
		this.age = age;
	}

	public int getId()
	{
		return jbp.user_id;
	}

	public String getName()
	{
		return jbp.display_name;
	}
	
	public String getCity()
	{
		return jbp.city;
	}

	public void setName(String strname)
	{
		jbp.display_name = strname;
	}

	public String getHeadUrl()
	{
		return jbp.image_url;
	}
	
	public Bitmap getCustomHead()
	{
		return customHead;
	}

	public boolean hasHeadImg()
	{
		return (jbp.image_url != null && jbp.image_url.length() > 0) || customHead != null;
	}

	public void setHead(String url)
	{
		// Null or empty URLs are ignored. A real URL replaces any custom bitmap so that the URL is
		// used from then on.
		if (url != null && !url.equals(""))
		{
			jbp.image_url = url;
			customHead = null;
		}
	}
	
	public void setHead(Bitmap bitmap)
	{
		if (bitmap != null)
		{
			customHead = bitmap;
		}
	}

	public Sex getSex()
	{
		return sex;
	}

	public void setSex(Sex sex)
	{
		jbp.sex = sex.str();
		this.sex = sex;
	}

	public Condition getStatus()
	{
		return status;
	}

	public void setStatus(Condition status)
	{
		jbp.status = status.str();
		this.status = status;
	}

	public Constellation getConstellation()
	{
		return constellation;
	}

	public void setConstellation(Constellation c)
	{
		jbp.xingzuo = c.str();
		this.constellation = c;
	}

	public boolean isInited()
	{
		return inited;
	}

	public Location getLocation()
	{
		return loc;
	}

	public String getIntervalStr()
	{
		return intervalStr;
	}
	
	public String getDisStr()
	{
		return disStr;
	}
	
	public double getDistance()
	{
		// Double.MAX_VALUE stands for an unknown distance when the device position is unavailable,
		// and getDistanceStr renders it as empty text.
		return GlobalValue.getmLocation() != null ? (GlobalValue
				.getmLocation().distanceTo(loc)) : Double.MAX_VALUE;
	}
	
	public void deleteHeadImg()
	{
		if(jbp.image_url != null)
			ImageBuffer.deleteFromMemAndBuf(jbp.image_url);
	}

	public Bitmap getHeadImg()
	{
		// The head image is chosen in order: custom bitmap, then the cached image for the URL,
		// then a default picked by sex, where null or none both fall back to the male avatar.
		Bitmap bitmap = null;
		if(customHead != null)
		{
			bitmap = customHead;
		}
		else
		if (jbp.image_url != null && jbp.image_url.length() > 0)
		{
			bitmap = ImageBuffer.readImg(getHeadUrl());
		}
		else
		if (sex == null)
		{
			bitmap = avatarMan;
		}
		else
		{
			switch (sex)
			{
			case none:
			case man:
				bitmap = avatarMan;
				break;
			case woman:
				bitmap = avatarWoman;
				break;
			}
		}
		return bitmap;
	}
	
	public void getSamePostBitmapAsync(final MethodHandler<UrlBitmap> handler)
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
	
	/**
	 * Equality needs the exact same runtime class and the same user id, which matches hashCode
	 * returning the id.
	 */
	public boolean equals(Object obj)
	{
		if(obj == null || obj.getClass() != this.getClass())
			return false;
		
		Profile other = (Profile) obj;
		return this.getId() == other.getId();
	}
	
	public int hashCode()
	{
		return getId();
	}
	
	public void increaseFeedCount()
	{
		this.jbp.feed_count++;
	}
	
	public void decreaseFeedCount()
	{
		this.jbp.feed_count--;
	}
	
	public boolean isMineProfile()
	{
		return GlobalValue.getMyProfile() == null?false:this.getId() == GlobalValue.getMyProfile().getId();
	}
	
	public void updateRelation()
	{
		switch(getRelation())
		{
		case None:
			relation = Relationship.IFollowHim;
			break;
		case IFollowHim:
			relation = Relationship.None;
			break;
		case HeFollowMe:
			relation = Relationship.MutualFollow;
			break;
		case MutualFollow:
			relation = Relationship.HeFollowMe;
			break;
		}
	}
	
	/**
	 * Lightweight profile for a chat partner. Only id, name, image URL and sex are filled, and
	 * inited stays false.
	 */
	public Profile(SimpleMessage msg)
	{
		jbp = new JProfile();
		jbp.user_id = msg.getOppositeId();
		jbp.display_name = msg.getOppositeName();
		jbp.image_url = msg.getOppositeImgUrl();
		jbp.sex = msg.getOppositeSex().str();
		sex = Sex.getSexByStr(jbp.sex);
		inited = false;
	}
	
	public Profile(JBaseProfile bp)
	{
		jbp = new JProfile();
		jbp.user_id = bp.user_id;
		jbp.display_name = bp.display_name;
		jbp.image_url = bp.image_url;
		jbp.sex = bp.sex;
		sex = Sex.getSexByStr(jbp.sex);
		inited = false;
	}
	
	/**
	 * Only id and name are copied, so sex stays null and getHeadImg falls back to the male avatar.
	 */
	public Profile(JBasicProfile bp)
	{
		jbp = new JProfile();
		jbp.user_id = bp.user_id;
		jbp.display_name = bp.display_name;
		inited = false;
	}
}
