/*
 * Callback invoked by NotificationRepository.add, while the repository lock is held, after a
 * notification is stored.
 */
package com.solravex.coo.data;

import com.solravex.coo.model.RemoteNotification;

public interface NotificationAddListener {
	
	public void notificationAdded(RemoteNotification notification);

}
