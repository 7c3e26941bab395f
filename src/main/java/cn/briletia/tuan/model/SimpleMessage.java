/*
 * Wraps a parsed chat message and adds the partner's sex, a partner Profile obtained through
 * GlobalValue, and a parsed command. Read state and direction are stored as the integer codes
 * defined at the top. The relative time text is computed once and then cached.
 */
package cn.briletia.tuan.model;

import android.graphics.Bitmap;

import cn.briletia.tuan.model.enumeration.Sex;
import cn.briletia.tuan.model.json.JSimpleMessage;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;

import java.util.Date;

public class SimpleMessage
{
	/**
	 * Integer codes for the flag field, where 1 means read.
	 */
	private static final int FLAG_NOT_READED = 0;

	private static final int FLAG_READED = 1;

	/**
	 * Integer codes for the direct field, where 1 means this user sent the message.
	 */
	private static final int DIRECT_OWNER_RECEIVER = 0;

	private static final int DIRECT_OWNER_SENDER = 1;

	private JSimpleMessage jMsg;

	private String dateStr;

	private Sex oppositeSex;

	private Profile opposite;
	
	private MessageCommand command;

	public SimpleMessage(JSimpleMessage msg)
	{
		this.jMsg = msg;
		// jMsg and oppositeSex are set before the partner profile is resolved, because that call
		// receives this object and the Profile(SimpleMessage) constructor reads those getters.
		oppositeSex = Sex.getSexByStr(msg.opposite_sex);
		opposite = GlobalValue.getProfile(this);
		command = new MessageCommand(msg.command);
	}

	public SimpleMessage(int messageId, boolean isOwnerSender, int oppositeId,
			String oppositeName, String oppositeImgUrl, String oppositeSex,
			String messageContent, Date time, boolean isReaded, String command)
	{
		// Maps the booleans to their integer codes before building the JSON-backed message.
		this(new JSimpleMessage(messageId, isOwnerSender ? DIRECT_OWNER_SENDER
				: DIRECT_OWNER_RECEIVER, oppositeId, oppositeName,
				oppositeImgUrl, oppositeSex, time, messageContent,
				isReaded ? FLAG_READED : FLAG_NOT_READED,command));
	}

	public boolean isCommandMsg()
	{
		return command.isAvailable();
	}
	
	public int getMessageId()
	{
		return jMsg.id;
	}

	public String getOppositeName()
	{
		return jMsg.opposite_name;
	}

	public String getOppositeImgUrl()
	{
		return jMsg.opposite_image_url;
	}

	public Sex getOppositeSex()
	{
		return oppositeSex;
	}

	public Bitmap getOppositeBitmap()
	{
		return opposite.getHeadImg();
	}
	
	public void getOppositeBitmapAsync(final MethodHandler<UrlBitmap> handler)
	{
		opposite.getSamePostBitmapAsync(handler);
	}

	public String getMessage()
	{
		return jMsg.message;
	}
	
	public MessageCommand getCommand()
	{
		return command;
	}
	
	public String getCommandStr()
	{
		return jMsg.command;
	}

	public Date getTime()
	{
		return jMsg.time;
	}

	public String getTimeStr()
	{
		// Cached on first call, so the relative text does not advance as time passes.
		if (dateStr == null)
		{
			dateStr = ModelUtil.getPastStringFromDate(jMsg.time);
		}
		return dateStr;
	}

	public boolean isReaded()
	{
		// Messages this user sent always count as read, whatever their flag says.
		return this.isOwnerSender() ? true : jMsg.flag == FLAG_READED;
	}

	public void setReaded(boolean v)
	{
		jMsg.flag = v ? FLAG_READED : FLAG_NOT_READED;
	}

	public int getOppositeId()
	{
		return jMsg.opposite_id;
	}

	public boolean isOwnerSender()
	{
		return jMsg.direct == DIRECT_OWNER_SENDER;
	}
	
	/**
	 * Two messages are equal when they have the same class and the same message id.
	 */
	public boolean equals(Object obj)
	{
		if(obj.getClass() != this.getClass())
			return false;
		
		SimpleMessage that = (SimpleMessage) obj;
		return this.getMessageId() == that.getMessageId();
	}
}
