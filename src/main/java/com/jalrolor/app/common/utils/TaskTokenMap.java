/*
 * Token-to-task-list map that caps its own size. After any put that brings it to 20 entries, the
 * eldest-inserted token's tasks are cancelled and that entry is removed.
 */
package com.jalrolor.app.common.utils;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

class TaskTokenMap extends LinkedHashMap<String, LinkedList<AvatarTask>> {

	final PhotoManager photoManager;
	TaskTokenMap(PhotoManager photoManager, int initialCapacity) {
		super(initialCapacity);
		this.photoManager = photoManager;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<String, LinkedList<AvatarTask>> eldest) {
		
		// cancel the tasks of the eldest token
		boolean isTooBig = this.size() >= 20;
		if (isTooBig) {
			photoManager.cancelTasks( eldest.getKey());
		}
		return isTooBig;
	}
}
