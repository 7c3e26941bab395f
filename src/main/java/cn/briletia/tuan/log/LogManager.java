/*
 * Records behaviour events as JSON entries whose data field is a string: phone info, button taps
 * named by view tags, activities, dialogs and API calls. It uses a pending list, a read lock
 * between getLog and the success or failure call, and a cap of 1000 pending plus buffered entries.
 * init restores entries saved by writeLogFile, deletes the file, then adds a version entry when a
 * version name is known.
 */
package cn.briletia.tuan.log;

import android.view.View;

import cn.briletia.tuan.file.BriletiaManager;
import cn.briletia.tuan.file.FileManager;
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

public class LogManager {

	public static final int TYPE_PHONEINFO = 0;
	public static final int TYPE_BUTTON = 1;
	public static final int TYPE_ACTIVITY = 2;
	public static final int TYPE_DIALOG = 3;
	public static final int TYPE_API = 4;
	
	
	private final static String fileName = "log";

	private static File logFile;
	private static SimpleDateFormat dateFormat = DateUtil.yyyyMMddHHmmss;

	private static List<JSONObject> logList = new ArrayList<JSONObject>();
	private static List<JSONObject> logBuffer = new ArrayList<JSONObject>();
	private static boolean readable = true;
	//每次记录最多上传的log，超过则不记录
	public static final int MaxSaveLogNum = 1000;
	private static boolean canLog = true;

	public static void init() {
		readLogFile();
		if (GlobalValue.getVersionName() != null) {
			addPhoneInfoLog();
		}
	}

	/**
	 * 读取日志信息列表
	 */
	private static void readLogFile() {
		logFile = BriletiaManager.getFileByName(fileName);
		String log = FileManager.readFileContent(logFile);
		if (log == null || log.length() == 0)
			return;
		
		// getLog joins entry objects with commas but no brackets, for example {..},{..}; the
		// brackets turn that text into a parseable array.
		log = "[" + log + "]";
		try {
			JSONArray array = new JSONArray(log);
			int count = array.length();
			for (int i = 0; i < count; i++) {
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
		String s = getLog();
		if (s != null && s.length() != 0) {
			BriletiaManager.writeFileByName(fileName, s);
		}
	}

	/**
	 * 向log添加手机基本信息
	 */
	public static void addPhoneInfoLog() {
		// data is a plain string here, so the version appears as a quoted string inside the entry,
		// not as a nested JSON object.
		log(TYPE_PHONEINFO, "", "{versionName:" + GlobalValue.getVersionName()
				+ "}");
	}

	/**
	 * 向log添加埋点 
	 */
	public static void log(int type,String name) {
		log(type, name, "");
	}
	
	public static void log(Class<?> c,String data){
		// The entry name is the class's simple name, without its package.
		log(TYPE_ACTIVITY,c.getSimpleName(),data);
	}

	/**
	 * 向log添加埋点 
	 */
	public static void log(View view) {
		log(view,"");
	}

	/**
	 * 向log添加埋点，名称取自view的tag
	 */
		public static void log(View view, String data) {
			try {
				// A view without a tag throws here and the catch skips it; an empty tag returns
				// early, so only views with a non-empty tag are logged.
				String tag =view.getTag().toString(); 
				if(tag==null||tag.length()==0){
					return;
				}
				log(TYPE_BUTTON, view.getTag().toString(), data);
			} catch (Exception e) {
			}
		}
	/**
	 * @param type 行为对象的类型，例如btn或者activity 直接用常量:TYPE_PHONEINFO，TYPE_BUTTON，TYPE_ACTIVITY
	 * @param name 对象名称
	 * @param data 额外需要保存的数据
	 */
	public static void log(int type, String name, String data) {
		// Runs before each entry; once pending plus buffered entries reach 1000, calls return
		// without adding anything until a successful upload clears the buffer.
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
			LogUtils.Logv(LogTag.BEHAVIOR, "add log: " + entry.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得行为日志记录（获得后日志记录信息列表清空）
	 */
	public static synchronized String getLog() {
		if (!readable || logBuffer == null || logList == null)
			return null;

		readable = false;
		logBuffer.addAll(logList);
		logList.clear();
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < logBuffer.size(); i++) {
			// Checking the builder's length means no comma is written before the first entry that
			// gets appended.
			if (sb.length() != 0)
				sb.append(",");
			if (logBuffer.get(i) != null)
				sb.append(logBuffer.get(i).toString());
		}
		// Returns an empty string when nothing is buffered, and writeLogFile then writes nothing.
		return sb.toString();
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
		// Leaves logBuffer intact, so the failed batch leads the next getLog result.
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
