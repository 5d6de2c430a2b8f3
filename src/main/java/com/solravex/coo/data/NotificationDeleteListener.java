/*
 * Callback invoked by NotificationRepository.delete, under its lock, only when a notification was
 * actually removed.
 */
package com.solravex.coo.data;

import com.solravex.coo.model.RemoteNotification;

public interface NotificationDeleteListener {
	
	public void notificationDeleted(RemoteNotification notification);

}
