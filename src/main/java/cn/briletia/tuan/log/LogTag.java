package cn.briletia.tuan.log;

/**
 * Tags for LogUtils; each line is printed with the constant's name.
 */
public enum LogTag {
	ACTIVITY, BEHAVIOR, DEBUG, GLOBALVALUE, IO, JSONPARSER, LOCATION, LOGDATA, NET, SENSOR, SERVICE, THREAD
}
