/*
 * Collects contact-invite and phone-number events as JSON entries in memory, carries them across
 * restarts through a file, and hands them out as one JSON array string for upload. New entries go
 * into logList. getLog moves them into logBuffer and blocks further reads until the caller reports
 * the upload result. logSuccessMethod drops the batch, while logFailMethod keeps it for the next
 * getLog. init should run first, so entries saved by writeLogFile come back into logList and the
 * file is removed.
 */
package cn.briletia.tuan.log;

import cn.briletia.tuan.file.BriletiaManager;
import cn.briletia.tuan.file.FileManager;
import cn.briletia.tuan.model.ContactItem;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.util.DateUtil;
import cn.briletia.tuan.util.GlobalValue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人和手机号的数据日志
 */
public class DataLogManager {

	public static final int TYPE_CONTACTS = 0;
	public static final int TYPE_PHONENUM = 1;

	private final static String fileName = "datalog";

	private static File logFile;
	private static SimpleDateFormat dateFormat = DateUtil.yyyyMMddHHmmss;

	private static List<JSONObject> logList = new ArrayList<JSONObject>();
	private static List<JSONObject> logBuffer = new ArrayList<JSONObject>();
	/**
	 * False from a getLog call until the matching logSuccessMethod or logFailMethod call; getLog
	 * returns null in between.
	 */
	private static boolean readable = true;
	//每次记录最多上传的log，超过则不记录
	public static final int MaxSaveLogNum = 1000;
	/**
	 * Recomputed by checkSaveLogNum at the start of each log call. For example, 600 buffered plus
	 * 400 pending entries reach 1000 and block new entries until a successful upload empties the
	 * buffer.
	 */
	private static boolean canLog = true;

	public static void init() {
		readLogFile();
		logPhoneNo();
	}

	/**
	 * 读取日志信息列表
	 */
	private static void readLogFile() {
		logFile = BriletiaManager.getFileByName(fileName);
		String log = FileManager.readFileContent(logFile);
		if (log == null || log.length() == 0)
			return;
		// getLog wrote the whole array, brackets included.
		// On a parse error, entries added so far are kept and the file is still deleted below.
		try {
			JSONArray array = new JSONArray(log);
			int count = array.length();
			for (int i = 0; i < count; i++) {
				// addLog does not check the 1000-entry cap, so every saved entry is restored.
				addLog(array.getJSONObject(i));
			}
		} catch (JSONException e) {
		}

		// 清空日志文件
		if (logFile != null)
			logFile.delete();
	}

	/**
	 * 把数据信息日志写入文件
	 */
	public static void writeLogFile() {
		// Goes through getLog, so the written entries move into logBuffer and readable stays false
		// until logSuccessMethod or logFailMethod is called.
		String s = getLog();
		if (s != null && s.length() != 0) {
			BriletiaManager.writeFileByName(fileName, s);
		}
	}

	private static void logPhoneNo() {
		String lastPhoneNo = PropertyArray
				.readPreference("pre_key_phone_no");
		String phoneNo = GlobalValue.getPhoneNo();
		// Logs the number only when it differs from the one stored in preferences, and stores it
		// first, so each new number is recorded once; a null number logs nothing.
		if (phoneNo != null && !phoneNo.equals(lastPhoneNo)) {
			PropertyArray.writePreference("pre_key_phone_no", phoneNo);
			try {
				JSONObject data = new JSONObject();
				data.put("tel", phoneNo);
				log(TYPE_PHONENUM, "", data);
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * 记录邀请的联系人
	 * @param contactList
	 * @param content
	 */
	public static void logContact(List<ContactItem> contactList,String content,MActivity sharedActivity) {
		try {
			JSONObject data = new JSONObject();
			JSONArray invitees = new JSONArray();
			for (ContactItem item : contactList) {
				JSONObject jo = new JSONObject();
				jo.put("name", item.getName());
				jo.put("tel", item.getPhoneNo());
				invitees.put(jo);
			}
			data.put("invitees", invitees);
			data.put("message", content);
			// Without an activity, type is empty and id is 0.
			data.put("type", sharedActivity==null?"":sharedActivity.getSource().str());
			data.put("id", sharedActivity==null?0:sharedActivity.getId());
			log(TYPE_CONTACTS, "", data);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 拜年专用
	 * @param contactList
	 * @param no
	 */
	public static void logContact(List<ContactItem> contactList,String no) {
		try {
			JSONObject data = new JSONObject();
			JSONArray invitees = new JSONArray();
			for (ContactItem item : contactList) {
				JSONObject jo = new JSONObject();
				jo.put("name", item.getName());
				jo.put("tel", item.getPhoneNo());
				invitees.put(jo);
			}
			data.put("invitees", invitees);
			data.put("message", "");
			data.put("type", "newyear");
			data.put("id", "-1");
			try {
				// Builds the entry inline with an extra login field; it reads canLog as left by
				// the last checkSaveLogNum call and does not recompute it.
				if(!canLog){
					return;
				}
				JSONObject entry = new JSONObject();
				entry.put("type", TYPE_CONTACTS);
				entry.put("name", "");
				entry.put("data", data);
				entry.put("time", dateFormat.format(new Date()));
				entry.put("login", no);
				addLog(entry);
				LogUtils.Logv(LogTag.LOGDATA, "add log: " + entry.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @param type
	 * 
	 *            0:联系人 1:手机
	 * @param name
	 * @param data
	 */
	public static void log(int type, String name, JSONObject data) {
		checkSaveLogNum();
		try {
			if(!canLog){
				return;
			}
			JSONObject entry = new JSONObject();
			entry.put("type", type);
			entry.put("name", name);
			entry.put("data", data);
			entry.put("time", dateFormat.format(new Date()));
			addLog(entry);
			LogUtils.Logv(LogTag.LOGDATA, "add log: " + entry.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得数据信息日志记录（获得后日志记录信息列表清空）
	 */
	public static synchronized String getLog() {
		if (!readable || logBuffer == null || logList == null)
			return null;

		readable = false;
		// Pending entries are appended after any batch kept from a failed upload, so a retry sends
		// the old entries first, followed by the new ones.
		logBuffer.addAll(logList);
		logList.clear();
		JSONArray array = new JSONArray();
		for(JSONObject js : logBuffer){
			array.put(js);
		}
		return array.toString();
	}

	/**
	 * 日志传输成功后调用
	 */
	public static synchronized void logSuccessMethod() {
		if (logBuffer != null)
			logBuffer.clear();
		readable = true;
	}
	
	/**
	 * 日志传输失败后调用
	 */
	public static synchronized void logFailMethod() {
		readable = true;
	}

	private static synchronized boolean addLog(JSONObject log) {
		if (logList == null) {
			return false;
		}
		return logList.add(log);
	}
	
	private static void checkSaveLogNum(){
		if(logList.size()+logBuffer.size()>=MaxSaveLogNum){
			canLog=false;
		}else{
			canLog=true;
		}
	}

}
