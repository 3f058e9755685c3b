/*
 * Starts card loading tasks and holds the Context that the message runnables read through
 * appContext, so setContext must run before they do. Each startTask builds a new VcfLoadTask and
 * executes it at once, while runTask hands an existing task to TaskUtils.
 */
package com.jalrolor.app.common.utils;

import android.content.Context;
import android.os.Handler;

import com.alnorix.jalrolor.utils.TaskUtils;

public class TaskManager {
	
	private static final TaskManager INSTANCE = new TaskManager();
	
	public static TaskManager getInstance(){
		return INSTANCE;
	}
	
	static Context appContext;
	
	private TaskManager(){
		
	}
	public static void runTask(VcfLoadTask task){
		TaskUtils.runTask(task);
	}
	
	public VcfLoadTask startTask(String cardId, boolean localFileIsHere, Handler resultHandler, VcfPreviewType type){
		VcfLoadTask task = new VcfLoadTask(cardId, localFileIsHere, resultHandler, type);
		task.execute(new Void[0]);
		return task;
	}
	
	public VcfLoadTask startTask(String cardId, boolean localFileIsHere, Handler resultHandler, VcfPreviewType type, boolean canceledBySystem){
		VcfLoadTask task = new VcfLoadTask(cardId, localFileIsHere, resultHandler, type);
		// Set before execute so the flag is in place before the task starts.
		task.setCanceledBySystem(canceledBySystem);
		task.execute(new Void[0]); 
		return task;
	}

	public void setContext(Context context) {
		appContext = context;
	}
}
