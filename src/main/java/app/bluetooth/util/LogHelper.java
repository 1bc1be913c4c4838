package app.bluetooth.util;

import android.text.TextUtils;
import android.util.Log;

public class LogHelper {
	public static String TAG = "MLog";

	/**
	 * Print error to LOG with TAG, caller file and line number
	 * 
	 * @param str
	 */
	public static void error(String str)
	{
		StackTraceElement callerTraceElement = callerElement();
		if (TextUtils.isEmpty(TAG))
		{
			/* Set TAG to caller method name */
			TAG = callerTraceElement.getMethodName();
		}
		Log.e(TAG, "(" + callerTraceElement.getFileName() + ":" + callerTraceElement.getLineNumber() + ") : " + str);
	}

	/**
	 * Print LOG with TAG, caller file and line number
	 * 
	 * @param str
	 */
	public static void debug(String str)
	{
		StackTraceElement callerTraceElement = callerElement();
		Log.d(TAG, "(" + callerTraceElement.getFileName() + ":" + callerTraceElement.getLineNumber() + ") : " + str);
	}

	/**
	 * Get StackTraceElement for caller class, it is used for Log method
	 * 
	 * @return StackTraceElement
	 */
	public static StackTraceElement callerElement()
	{
		final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		boolean isTargetMethodInvoked = false;
		for (final StackTraceElement stackTraceElement : stackTraceElements)
		{
			final String currentClassName = stackTraceElement.getClassName();
			final boolean isLogClassMethod = currentClassName.equals(LogHelper.class.getName());
			/* Targeted method has been invoked and the invoked method is not a Logger method */
			if (isTargetMethodInvoked && !isLogClassMethod) { return stackTraceElement; }
			/* The method was a Log method */
			if (isLogClassMethod)
			{
				isTargetMethodInvoked = true;
				continue;
			}
		}
		return null;
	}
}
