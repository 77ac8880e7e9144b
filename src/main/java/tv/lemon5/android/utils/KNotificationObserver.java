/*
 * Callback contract invoked by KNotificationCenter for each posted notification.
 */
package tv.lemon5.android.utils;

public interface KNotificationObserver
{
	public void onReceiveNotification( String notificationName, Object data );
}
