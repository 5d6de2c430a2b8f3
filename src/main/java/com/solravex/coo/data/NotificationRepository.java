/*
 * Holds the app's RemoteNotification list in memory, loaded once from a private JSON file in the
 * constructor and saved after every change. add, delete and setNotificationAsRead run under the
 * instance lock, notify registered listeners on the calling thread, then hand a serialized copy to
 * a background thread. Sequence numbers let those threads skip a write older than one already
 * saved, so the file ends with the newest state.
 */
package com.solravex.coo.data;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.solravex.coo.model.RemoteNotification;
import com.solravex.coo.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationRepository {
	
	private static final String NOTIFICATION_LIST_FILE = "notifications.json";
	private static final String TAG = NotificationRepository.class.getSimpleName();
	
    /**
     * Live list returned by getNotifications; callers that change it directly bypass listeners and
     * saving.
     */
    private List<RemoteNotification> notifications;
    private NotificationSerializer serializer = new NotificationSerializer();
    private DataFileDb db;
    /**
     * writeLock orders the background writers; writeSeq is advanced by callers under the instance
     * lock, writtenSeq only inside writeLock.
     */
    private final Object writeLock = new Object();
    private long writeSeq;
    private long writtenSeq;
    
    private List<NotificationAddListener> notificationAddListeners = new ArrayList<NotificationAddListener>();    
    private List<NotificationDeleteListener> notificationDeleteListeners = new ArrayList<NotificationDeleteListener>();    
    
    public NotificationRepository(Context context){
    	super();
    	this.db = new DataFileDb(context);
    	this.notifications = new ArrayList<RemoteNotification>();
    	// A load failure is logged and the repository starts empty instead of failing
    	// construction.
    	try {
			String data = db.readDataFile(NOTIFICATION_LIST_FILE);
			if(!StringUtils.isBlank(data)){
				this.notifications.addAll(serializer.deserialize(data));
			}
			Log.v(TAG, notifications.toString());
		} catch (FileLoadFailedException e) {
			Log.e(TAG,e.getMessage());
			e.printStackTrace();
		}
    }

    public synchronized void addNotificationAddListener(NotificationAddListener listener) {
    	notificationAddListeners.add(listener);
    }
    
    public synchronized void removeNotificationAddListener(NotificationAddListener listener) {
    	notificationAddListeners.remove(listener);
    }
    
    public synchronized void addNotificationDeleteListener(NotificationDeleteListener listener) {
    	notificationDeleteListeners.add(listener);
    }
    
    public synchronized void removeNotificationDeleteListener(NotificationDeleteListener listener) {
    	notificationDeleteListeners.remove(listener);
    }
    
    public synchronized List<RemoteNotification> getNotifications(){
    	return notifications;
    }
    /**
     * Counts entries whose isRead is false; an empty list gives zero.
     */
    public synchronized int getUnreadNotificationCount(){
    	int unreadCount = 0;
    	for(RemoteNotification notification : notifications){
    		if(!notification.isRead()){
    			unreadCount++;
    		}
    	}
    	return unreadCount;
    }
    
    public synchronized void add(RemoteNotification notification){
		if(null != notification){
			Log.v(TAG, notification.toString());
			this.notifications.add(notification);
			
			// Listeners run synchronously while the lock is held, so a slow listener delays every
			// other repository call.
			for(NotificationAddListener listener : this.notificationAddListeners){
				listener.notificationAdded(notification);
			}
			
			writeMenuItemsListAsync();
		}
	}
    
    public synchronized void delete(RemoteNotification notification){
    	if(null != notification){
	    	// remove matches by equals, and listeners and saving happen only if something was
	    	// removed.
	    	boolean removed = notifications.remove(notification);
	    	if(removed){
		    	for(NotificationDeleteListener listener : this.notificationDeleteListeners){
					listener.notificationDeleted(notification);
				}
		    	writeMenuItemsListAsync();
	    	}
    	}
    }
    
    /**
     * Marks every notification with this id, not just the first, and saves even when none matched;
     * a null id throws NullPointerException.
     */
    public synchronized void setNotificationAsRead(String id){
    	for(RemoteNotification notification : notifications){
    		if(id.equals(notification.getId())){
    			notification.setRead(true);
    		}
    	}
    	writeMenuItemsListAsync();
    }
    
	private void writeMenuItemsListAsync() {
		try{
			// Serializes on the calling thread while the lock is held, so the text reflects this
			// exact change even if the list changes before the thread runs.
			final String data = serializer.serialize(notifications);
			final long seq = ++writeSeq;
			Thread thread = new Thread() {
				@Override
				public void run() {
					synchronized (writeLock) {
						// Example: saves 1 and 2 start; if thread 2 writes first, writtenSeq
						// becomes 2, and thread 1 finds 1 > 2 false and skips its older data.
						if (seq > writtenSeq) {
							db.writeDataFile(NOTIFICATION_LIST_FILE, data);
							writtenSeq = seq;
						}
					}
				}
			};
			thread.start();
		} catch (Exception e){
		}
	}

    
    
    /**
     * Uses the same wrapping as MenuSerializer: the JSON is an object whose notifications field
     * holds the array, so that field name must stay stable for saved files to load.
     */
    static class NotificationSerializer {
        public static final String DATA_FORMAT = "json";

        private static class ListHolder {
        	List<RemoteNotification> notifications;
            public ListHolder() {
            }
            public ListHolder(List<RemoteNotification> notifications) {
                this.notifications = notifications;
            }
        }

        public String serialize(List<RemoteNotification> notifications) {
            return getSerializer().toJson(new ListHolder(notifications));
        }

        public List<RemoteNotification> deserialize(String serializedNotifications) {
            return getDeserializer().fromJson(serializedNotifications, ListHolder.class).notifications;
        }

        private Gson getDeserializer() {
            return new Gson();
        }

        private Gson getSerializer() {
            return new Gson();
        }
    }
    
    
    
    

}
